/*
 * List adapter for service-scheduling choices, with one row titled by each string. Rows whose text
 * contains "loaner" or "rental" (case-sensitive) show a toggle in place of the subtitle; all other
 * rows show the subtitle.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

import java.util.ArrayList;

/**
 * Shows one row per string in items; a row reads its subtitle from
 * SchedulePelriTixSummary.summaryItems at the same position, so both lists must stay
 * index-aligned.
 */
public class ScheduleServiceAdapter extends ArrayAdapter<String>{

	public ArrayList<String> items;
	
	public ScheduleServiceAdapter(Context context, int textViewResourceId,
			ArrayList<String> items) {
		super(context, textViewResourceId, items);
		
		this.items = items;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// Inflated only when no recycled row is given; both branches below set both visibilities,
		// so a reused row shows the right control.
		if(v == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			v = vi.inflate(R.layout.schedule_service_list_item, null);
		}
		
		if(items != null) {
			CompoundButton serviceToggle = (CompoundButton)v.findViewById(R.id.ScheduleServiceItemToggle);
			TextView serviceTitle = (TextView)v.findViewById(R.id.ScheduleServiceItemTitle);
			TextView serviceSubtitle = (TextView)v.findViewById(R.id.ScheduleServiceItemSubtitle);
			
			if(items.get(position).contains("loaner") || items.get(position).contains("rental"))
			{
				serviceSubtitle.setVisibility(View.GONE);
				serviceToggle.setVisibility(View.VISIBLE);
				
				// The toggle cannot take focus or clicks, so the ListView row itself still
				// receives item clicks; a focusable child would take them.
				serviceToggle.setFocusableInTouchMode(false);
				serviceToggle.setFocusable(false);
				serviceToggle.setClickable(false);
			}
			else
			{
				serviceToggle.setVisibility(View.GONE);
				serviceSubtitle.setVisibility(View.VISIBLE);
			}
			
			serviceTitle.setText(items.get(position));
			// Set even on toggle rows where the subtitle is hidden; if summaryItems has fewer than
			// position + 1 entries, get throws.
			serviceSubtitle.setText(SchedulePelriTixSummary.summaryItems.get(position));
		}
		
		return v;
	}
}
