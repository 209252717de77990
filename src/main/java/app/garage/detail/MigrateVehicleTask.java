/*
 * Checks in the background whether the vehicle being edited needs migrating, and prompts the user
 * to update it if so. doInBackground asks photoLoader.startMigration for an intent; a non-null
 * intent means an update is needed. In that case onPostExecute shows an update dialog with a
 * two-part message and that intent. The progress bar is shown before the work and hidden
 * afterwards in both cases.
 */
package app.garage.detail;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;

public class MigrateVehicleTask extends AsyncTask<Void, Void, Boolean> {
	public final VehicleAddEditView activity;
	public Intent intent;

    public MigrateVehicleTask(VehicleAddEditView activity, @SuppressWarnings("UnusedParameters") VehicleAddEditConfirmListener vehicleAddEditConfirmListener) {
		this.activity = activity;
	}

	@Override
	public Boolean doInBackground(Void... v) {
		Thread.currentThread().setName("VehicleAddEditView - migrateVehicle (AsyncTask)");
		intent = activity.photoLoader.startMigration(activity.vehicle, "VehicleAddEditView");
		return intent != null;
	}

	@Override
	public void onPostExecute(Boolean result) {
		if (result) {
			String message = activity.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_) +
					" \n\n" +
					activity.getString(R.string.notice_you_will_not_be_able_to_create_service_appointments_with_this_vehicle_until_you_perform_this_update_);
			activity.photoLoader.showUpdateDialog(message, intent, activity.progressBar);
		}
		activity.progressBar.setVisibility(View.GONE);
		super.onPostExecute(result);
	}

	@Override
	public void onPreExecute() {
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
