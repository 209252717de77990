/*
 * Caches one witness row's views so that WitnessAdapter finds them only once.
 */
package app.ui.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

public class WitnessViewHolder {
	public LinearLayout otherDriverItems;
	public TextView name;
	public TextView address;
	public TextView phone;
	public TextView email;
}
