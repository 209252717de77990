/*
 * Array adapter that shows each string of a given array as a 24sp TextView, building a new view on
 * every call instead of reusing convertView. Count and items are read from the items field rather
 * than from the base class, while getPosition defers to ArrayAdapter.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.TextView;

public class StringArrayAdapter2 extends ArrayAdapter implements Filterable {
	public String items[] = new String[0];
	public Context context;

	public StringArrayAdapter2(Context context,int resourceId, String[] objects) {
		super(context, resourceId, objects);
		this.context = context;
		// Keeps a reference to the caller's array, not a copy; getCount and getItem read from it.
		items = objects;

	}
	
	public int getCount() {
		
		return items.length;
		
	}
	
	public boolean isEnabled(int position) {
		return true;
	}
	
	public int getPosition(Object object) {
		// The cast throws ClassCastException for a non-String argument.
		return super.getPosition((String)object);
	}
	
	public Object getItem(int position) {
		return items[position];
	}
	
	/**
	 * Drop-down rows get wider padding than the closed view; the text size is the same.
	 */
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
		
		TextView tv = new TextView(this.context);
		tv.setPadding(12, 12, 12, 12);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
		tv.setText(items[position]);
		return tv;
	
		
	}
	
	public View getView(int pos, View cnvtView, ViewGroup prnt) {
		
		TextView itemView = new TextView(this.context);
		try {
			
			itemView.setText(items[pos]);
			itemView.setPadding(2, 2, 2, 2);
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
			itemView.setTextColor(Color.BLACK);
			
			
		} 
		catch(Exception ex) {
			System.out.println("Error: " + ex.getMessage());
		}
		
		return itemView;
	}
}
