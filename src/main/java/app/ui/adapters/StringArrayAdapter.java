/*
 * ArrayAdapter over a fixed String array that adds nothing to the base class; each value appears
 * in the text view named by textViewResourceId.
 */
package app.ui.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

public class StringArrayAdapter extends ArrayAdapter<String>
{
	
	public StringArrayAdapter(Context context, int textViewResourceId, String[] values)
	{
		super(context, textViewResourceId, values);
	}
}
