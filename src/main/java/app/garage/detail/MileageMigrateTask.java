/*
 * Starts a vehicle migration for the mileage screen on a background thread and, if an Intent comes
 * back, shows the update dialog through the activity's migration helper. onPreExecute finds and
 * shows the loading layout and captures the vehicle. doInBackground uses them, and onPostExecute
 * hides the layout afterwards.
 */
package app.garage.detail;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleMileageActivity;

public class MileageMigrateTask extends AsyncTask<Void, Object, Boolean> {
    /**
     * Both loadingLayout and vehicle are set in onPreExecute, which AsyncTask runs before
     * doInBackground. So they are filled before the worker reads them.
     */
    public RelativeLayout loadingLayout;
    public Intent intent;
    public Vehicle vehicle;
    public final VehicleMileageActivity activity;

    public MileageMigrateTask(final VehicleMileageActivity activity, MileageDateSetListener listener){
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(final Void... arg0) {
        Thread.currentThread().setName("VehicleMileageActivity - migrateVehicle (AsyncTask)");

        // Uses the vehicle captured in onPreExecute rather than reading activity.vehicle from the
        // worker thread.
        intent = activity.migrationHelper.startMigration(vehicle, "VehicleMileageActivity");

        return intent != null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (result) {
            final String message = activity.getString(R.string.we_need_you_to_update_some_of_your_vehicle_information_)  + " \n\n" + activity.getString(R.string.notice_you_will_not_be_able_to_create_service_appointments_with_this_vehicle_until_you_perform_this_update_);
            // A non-null intent reaches this point, because result is intent != null.
            activity.migrationHelper.showUpdateDialog(message, intent, loadingLayout);
        }
        // Hidden on both outcomes, after the dialog call when there is one.
        loadingLayout.setVisibility(RelativeLayout.GONE);
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        // The loading layout is looked up again on every run by its id in the activity's layout.
        loadingLayout = (RelativeLayout) activity.findViewById(R.id.proMyGarageMileageLoadingLayout);
        loadingLayout.setVisibility(RelativeLayout.VISIBLE);
        vehicle = activity.vehicle;
    }
}
