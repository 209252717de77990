/*
 * Spinner adapter over KeyValue items that shows each item's key. In the closed view the text is
 * black or light gray depending on the dark flag; in the drop-down it sits in a padded 14sp
 * TextView.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.KeyValue;

import java.util.List;

public class ItemSpinnerAdapter extends ArrayAdapter {

	public List items;

	public boolean dark;
	public Context context;

	public ItemSpinnerAdapter(Context context, int textViewResourceId,
			List items, boolean dark)
	{
		super(context, textViewResourceId, items);
		this.context = context;
		this.items = items;
		this.dark = dark;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	/**
	 * The argument must be a KeyValue; anything else throws ClassCastException before the base
	 * lookup runs.
	 */
	public int getPosition(Object o) 
	{
		KeyValue key = (KeyValue)o;
		return super.getPosition(key);
	}

	@Override
	public boolean isEnabled(int index) 
	{
		return true;
	}

	@Override
	public View getDropDownView(int index, View convertView, ViewGroup parent)
	{		

		// A new TextView is built for every row, so convertView is ignored; setPadding takes
		// pixels, giving 12 px on each side.
		TextView tv = new TextView(context);
		int padding = 12;
		tv.setPadding(padding, padding, padding, padding);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		tv.setText(((KeyValue)items.get(index)).key);
		
		return tv;
	}

	@Override
	public Object getItem(int index)
	{
		return (KeyValue)items.get(index);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		TextView tv = new TextView(context);

		// Any exception while setting the text or color leaves the TextView empty and still
		// returns it.
		try
		{
			tv.setText(((KeyValue)items.get(position)).key);

			if (dark)
				tv.setTextColor(Color.BLACK);
			else
				tv.setTextColor(Color.LTGRAY);


		}
		catch(Exception ex)
		{
		}

		return tv;
	}
}
