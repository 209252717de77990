/*
 * Fills a ListView of witnesses from a list of Appointment objects. Each row reuses fields: title
 * as name, description as address, subtitle as phone and location as email. Inflated rows keep
 * their views in a WitnessViewHolder stored in the tag, and reused rows read it back.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;

import app.model.Appointment;

import java.util.List;

public class WitnessAdapter extends ArrayAdapter {
	public List witnesses;

	public WitnessAdapter(Context context, int resource, List witnesses) {
		super(context, resource, witnesses);
		this.witnesses = witnesses;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WitnessViewHolder holder;

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.pro_witness_list_item, null);
			holder = new WitnessViewHolder();
			holder.otherDriverItems = (LinearLayout)convertView.findViewById(R.id.proWitnessOtherDriverItems);
			holder.name = (TextView)convertView.findViewById(R.id.proWitnessItemName);
			holder.address = (TextView)convertView.findViewById(R.id.proWitnessItemAddress);
			holder.phone = (TextView)convertView.findViewById(R.id.proWitnessItemPhone);
			holder.email = (TextView)convertView.findViewById(R.id.proWitnessItemEmail);
			// The other-driver section is hidden once when the row is inflated and never shown
			// here, so reused rows stay hidden too.
			holder.otherDriverItems.setVisibility(View.GONE);
			convertView.setTag(holder);
		}
		else {
			holder = (WitnessViewHolder)convertView.getTag();
		}
		
		if (this.witnesses != null) {
			// Each element must be an Appointment, or the cast throws ClassCastException; a null
			// list leaves the row unfilled.
			holder.name.setText(((Appointment)this.witnesses.get(position)).title);
			holder.address.setText(((Appointment)this.witnesses.get(position)).description);
			holder.phone.setText(((Appointment)this.witnesses.get(position)).subtitle);
			holder.email.setText(((Appointment)this.witnesses.get(position)).location);
		}
		
		return convertView;
	}
}
