/*
 * Fills a ListView with the details of other drivers from a list of OtherDriver objects. Each row
 * shows contact details, vehicle year, make and model, the license number and plate, and insurance
 * company, policy number and phone. It inflates the same pro_witness_list_item layout as
 * WitnessAdapter. Views are cached in a WitnessDetailViewHolder kept in the row's tag.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;

import app.model.OtherDriver;

import java.util.List;

public class WitnessDetailAdapter extends ArrayAdapter {
	public List witnesses;

	public WitnessDetailAdapter(Context context, int resource, List witnesses) {
		super(context, resource, witnesses);
		this.witnesses = witnesses;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WitnessDetailViewHolder holder;

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Unlike WitnessAdapter, this never changes the other-driver section's visibility, so
			// it shows as the layout defines it.
			convertView = vi.inflate(R.layout.pro_witness_list_item, null);
			holder = new WitnessDetailViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.proWitnessItemName);
			holder.address = (TextView)convertView.findViewById(R.id.proWitnessItemAddress);
			holder.phone = (TextView)convertView.findViewById(R.id.proWitnessItemPhone);
			holder.email = (TextView)convertView.findViewById(R.id.proWitnessItemEmail);
			holder.year = (TextView)convertView.findViewById(R.id.proWitnessItemYear);
			holder.make = (TextView)convertView.findViewById(R.id.proWitnessItemMake);
			holder.model = (TextView)convertView.findViewById(R.id.proWitnessItemModel);
			holder.licenseNumber = (TextView)convertView.findViewById(R.id.proWitnessItemLicenseNumber);
			holder.licensePlate = (TextView)convertView.findViewById(R.id.proWitnessItemLicensePlate);
			holder.insuranceCo = (TextView)convertView.findViewById(R.id.proWitnessItemInsuranceCo);
			holder.policyNumber = (TextView)convertView.findViewById(R.id.proWitnessItemPolicyNumber);
			holder.insurancePhone = (TextView)convertView.findViewById(R.id.proWitnessItemInsurancePhone);
			convertView.setTag(holder);
		}
		else {
			holder = (WitnessDetailViewHolder)convertView.getTag();
		}
		
		if (this.witnesses != null) {
			// Each element must be an OtherDriver, or the cast throws ClassCastException; when the
			// list is null, rows are returned unfilled.
			holder.name.setText(((OtherDriver)this.witnesses.get(position)).name);
			holder.address.setText(((OtherDriver)this.witnesses.get(position)).address);
			holder.phone.setText(((OtherDriver)this.witnesses.get(position)).phone);
			holder.email.setText(((OtherDriver)this.witnesses.get(position)).email);
			holder.year.setText(((OtherDriver)this.witnesses.get(position)).year);
			holder.make.setText(((OtherDriver)this.witnesses.get(position)).make);
			holder.model.setText(((OtherDriver)this.witnesses.get(position)).model);
			holder.licenseNumber.setText(((OtherDriver)this.witnesses.get(position)).licenseNumber);
			holder.licensePlate.setText(((OtherDriver)this.witnesses.get(position)).licensePlate);
			// The insurance company view shows the driver's insuranceName field.
			holder.insuranceCo.setText(((OtherDriver)this.witnesses.get(position)).insuranceName);
			holder.policyNumber.setText(((OtherDriver)this.witnesses.get(position)).policyNumber);
			holder.insurancePhone.setText(((OtherDriver)this.witnesses.get(position)).insurancePhone);
		}
		
		return convertView;
	}
}
