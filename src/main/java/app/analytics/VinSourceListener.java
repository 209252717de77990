/*
 * Acts on the choice in a list of ways to add a vehicle, matched by label ignoring case. Scanning,
 * YMM entry and full manual entry open their screens with the originating screen name, while
 * manual VIN entry is handed to the parent chooser. Unlike the migration option listener, these
 * screens receive no fromMigration or vehicle extras. After the branch, one button_press event is
 * logged under the parent's screen title and name.
 */
package app.analytics;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.ralvolor.dealerapp.pro.ui.QrActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleYMMActivity;

public class VinSourceListener implements DialogInterface.OnClickListener {

	public final VinEntryChooser parent;
	public final ArrayAdapter adapter;
	public final String fromActivity;

	public VinSourceListener(VinEntryChooser parent, ArrayAdapter adapter, String fromActivity) {
		this.parent = parent;
		this.adapter = adapter;
		this.fromActivity = fromActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stays empty when no label matches, and the event below is still logged with an empty
		// action.
		String analyticsAction = "";

		Intent nextActivity;
		if (((String) adapter.getItem(which)).equalsIgnoreCase("Scan Vin")) {
			analyticsAction = "vin_scanner";
			nextActivity = new Intent(parent.context, QrActivity.class);
			nextActivity.putExtra("fromWhatActivity", fromActivity);
			parent.context.startActivity(nextActivity);
		} else if (((String) adapter.getItem(which)).equalsIgnoreCase("Manually Enter VIN")) {
			analyticsAction = "manual_vin_entry";
			// This option opens no Intent here; parent.startManualEntry handles it.
			parent.startManualEntry();
		} else if (((String) adapter.getItem(which)).equalsIgnoreCase("Enter Year, Make, Model")){
			analyticsAction = "year_make_model";
			nextActivity = new Intent(parent.context, VehicleYMMActivity.class);
			nextActivity.putExtra("fromWhatActivity", fromActivity);
			parent.context.startActivity(nextActivity);
		} else if (((String) adapter.getItem(which)).equalsIgnoreCase("Full Manual Entry")) {
			analyticsAction = "manual_entry";
			nextActivity = new Intent(parent.context, VehicleAddEditView.class);
			nextActivity.putExtra("fromWhatActivity", fromActivity);
			// The edit screen gets the vehicle name "new" and entry type manualEntry, and no
			// stored vehicle is passed.
			nextActivity.putExtra("chosenVehicleName", "new");
			nextActivity.putExtra("entryType", "manualEntry");
			parent.context.startActivity(nextActivity);
		}

		// Logged after the screen is started, for every click including unmatched labels.
		AnalyticsTracker.trackEvent(parent.context, parent.getScreenTitle(), parent.getScreenName(), "button_press", analyticsAction, "");
	}
}
