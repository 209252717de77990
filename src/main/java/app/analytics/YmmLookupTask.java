/*
 * Runs the year, make and model lookup off the main thread and opens the resulting screen, showing
 * helper.view while the work runs.
 */
package app.analytics;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

public class YmmLookupTask extends AsyncTask<Void, Void, Boolean> {

	public final MigrationHelper helper;
	public Intent intent;

	public YmmLookupTask(MigrationHelper helper, CancelOwnerClickListener cancelListener) {
		this.helper = helper;
	}

	@Override
	public Boolean doInBackground(Void... voids) {
		// Names the worker thread so it can be told apart in debugging tools.
		Thread.currentThread().setName("MigrationUtils - getYMMData (AsyncTask)");
		// With refresh set to true, lookupVehicle skips the VIN decoder and goes to lookupYmm; the
		// helper's vehicle and sourceActivity must already be set.
		intent = helper.lookupVehicle(helper.vehicle, helper.sourceActivity, true);
		return intent != null;
	}

	@Override
	public void onPostExecute(Boolean isSuccess) {
		// When the lookup returns null, such as when both feature flags are on, nothing opens.
		if (isSuccess) {
			helper.context.startActivity(intent);
		}
		// The view is hidden whether or not a screen was opened.
		helper.view.setVisibility(View.GONE);
		super.onPostExecute(isSuccess);
	}

	@Override
	public void onPreExecute() {
		// Runs on the main thread before doInBackground. helper.view must be non-null here;
		// UpdateNeededListener assigns it on its option path.
		helper.view.setVisibility(View.VISIBLE);
		helper.view.bringToFront();
		super.onPreExecute();
	}
}
