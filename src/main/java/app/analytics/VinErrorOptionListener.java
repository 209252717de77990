/*
 * Acts on the option picked in the VIN error list by comparing its label, ignoring case, with four
 * fixed strings, and logs a button_press event for three of them. The scan and edit options open a
 * screen that carries the helper's source activity and vehicle with fromMigration set. The year,
 * make and model option reruns the lookup in a YmmLookupTask, and Ignore records the vehicle as
 * manually entered.
 */
package app.analytics;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.ralvolor.dealerapp.pro.ui.QrActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;

public class VinErrorOptionListener implements DialogInterface.OnClickListener {

	public final MigrationHelper helper;
	public final ArrayAdapter adapter;

	public VinErrorOptionListener(MigrationHelper helper, ArrayAdapter adapter) {
		this.helper = helper;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// i indexes the adapter that UpdateNeededListener filled, so a label renamed there would
		// match no branch here.
		if (((String) adapter.getItem(i)).equalsIgnoreCase("Scan Vin")){
			AnalyticsTracker.trackEvent(helper.context, "My Garage - Vehicle Migration", "vehicle_migration", "button_press", "badVINAlert/choseScanVIN", "");
			Intent intent = new Intent(helper.context, QrActivity.class);
			intent.putExtra("fromWhatActivity", helper.sourceActivity);
			intent.putExtra("fromMigration", true);
			intent.putExtra("vehicle", helper.vehicle);
			helper.context.startActivity(intent);
		} else if (((String) adapter.getItem(i)).equalsIgnoreCase("Edit VIN")){
			AnalyticsTracker.trackEvent(helper.context, "My Garage - Vehicle Migration", "vehicle_migration", "button_press", "badVINAlert/choseEditVIN", "");
			Intent intent = new Intent(helper.context, VehicleInputVinActivity.class);
			intent.putExtra("fromWhatActivity", helper.sourceActivity);
			intent.putExtra("fromMigration", true);
			intent.putExtra("vehicle", helper.vehicle);
			// The edit screen is told the entry is manual, unlike the scan path.
			intent.putExtra("entryType", "manualEntry");
			helper.context.startActivity(intent);
		} else if(((String)adapter.getItem(i)).equalsIgnoreCase("Enter Year, Make, Model")) {
			AnalyticsTracker.trackEvent(helper.context, "My Garage - Vehicle Migration", "vehicle_migration", "button_press", "badVINAlert/choseEnterYMM", "");
			(new YmmLookupTask(helper, null)).execute();
		} else if(((String)adapter.getItem(i)).equalsIgnoreCase("Ignore")) {
			// Ignore logs no analytics event; markManualEntry saves the vehicle and navigates only
			// for the drop-off source.
			helper.markManualEntry();
		}
	}
}
