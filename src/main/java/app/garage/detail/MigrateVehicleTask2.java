/*
 * Asks the detail screen's drop-off manager, on a background thread, to start migrating the
 * vehicle. If it gets an Intent back, it shows an update dialog built from two string resources,
 * carrying that Intent. The progress bar replaces the schedule-service layout in onPreExecute and
 * is swapped back in onPostExecute.
 */
package app.garage.detail;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;

public class MigrateVehicleTask2 extends AsyncTask<Void, Object, Boolean> {
    /**
     * Written on the worker thread and read in onPostExecute; null means no dialog is shown.
     */
    public Intent intent;
    public final InventoryMainActivity detailView;

    public MigrateVehicleTask2(final InventoryMainActivity detailView, AddToCalendarListener listener){
        this.detailView = detailView;
    }

    @Override
    public Boolean doInBackground(final Void... arg0) {
        Thread.currentThread().setName("MyGarageDetailView - migrateVehicle (AsyncTask)");
        Log.d("TEST", "vehicle sending to migrate: " + detailView.vehicle.year + " " + detailView.vehicle.make);

        intent = detailView.dropOffManager.startMigration(detailView.vehicle, "VehicleDropOff");

        // True only when startMigration returned a non-null Intent.
        return intent != null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (result) {
            final String message = detailView.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_)  + " \n\n" + detailView.getString(R.string.notice_you_will_not_be_able_to_create_service_appointments_with_this_vehicle_until_you_perform_this_update_);
            // The progress bar is passed to the dialog as well, yet it is hidden just below
            // whether or not the dialog was shown.
            detailView.dropOffManager.showUpdateDialog(message, intent, detailView.progressBar);
        }
        // Runs on both outcomes, restoring the layout that onPreExecute hid.
        detailView.progressBar.setVisibility(RelativeLayout.GONE);
        detailView.scheduleServiceLayout.setVisibility(RelativeLayout.VISIBLE);
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        detailView.progressBar.setVisibility(RelativeLayout.VISIBLE);
        detailView.scheduleServiceLayout.setVisibility(RelativeLayout.GONE);
        super.onPreExecute();
    }
}
