/*
 * Handles OK in the update alert. An Intent from a successful lookup opens directly. An Intent
 * flagged badVin or yearOutOfRange instead opens a list of recovery options built from the feature
 * flags, and VinErrorOptionListener handles the choice.
 */
package app.analytics;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ralvolor.dealerapp.R;


public class UpdateNeededListener implements DialogInterface.OnClickListener {

	public final MigrationHelper helper;
	public final Intent intent;
	public final View view;

	public UpdateNeededListener(MigrationHelper helper, Intent intent, View view) {
		this.helper = helper;
		this.intent = intent;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		// Both flags default to false, so an Intent from a successful VIN or YMM lookup opens at
		// once.
		if(!intent.getBooleanExtra("badVin", false) && !intent.getBooleanExtra("yearOutOfRange", false)) {
			helper.context.startActivity(intent);
		} else {
			// The view is stored on the helper because the YMM option starts YmmLookupTask, which
			// shows and hides helper.view.
			helper.view = this.view;

			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(helper.context, R.layout.shared_dropdown_item);

			if(!AppUtils.isFeatureDisabled(helper.context, "vin_decoding")) {
				arrayAdapter.add("Scan Vin");
				arrayAdapter.add("Edit VIN");
			}

			if(!AppUtils.isFeatureDisabled(helper.context, "ymm_selection")) {
				arrayAdapter.add("Enter Year, Make, Model");
			}
			// Ignore is always offered, so the list is never empty even with both features
			// disabled. These labels must match the strings VinErrorOptionListener compares
			// against.
			arrayAdapter.add("Ignore");
			AlertDialog.Builder dialog1 = new AlertDialog.Builder(helper.context);

			dialog1.setAdapter(arrayAdapter, new VinErrorOptionListener(helper, arrayAdapter));
			dialog1.setTitle("VIN Not Valid");
			dialog1.create().show();
		}
	}
}
