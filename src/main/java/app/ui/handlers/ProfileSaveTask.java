/*
 * Creates the customer and registers the device on a background thread, using the activity context
 * captured in onPreExecute. Back on the main thread, a new profile first has every locally stored
 * vehicle sent through CustomerApi, and then the registration reply decides success. On success
 * the profile is reloaded with ProfileLoadTask. When the tutorial is showing, the keyboard is also
 * hidden and the activity finishes with a result asking for the staff directory to be loaded.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

import java.util.ArrayList;

import app.analytics.CustomerApi;
import app.storage.db.VehicleDataSource;

/**
 * Creates the customer and registers the device, then saves stored vehicles
 * for a new profile and reloads the profile on success.
 */
public class ProfileSaveTask extends AsyncTask<Void, Void, Void> {

    public final ProfileActivity activity;
    /**
     * Filled in onPreExecute so doInBackground can use it; null before then.
     */
    public Context context;
    /**
     * Registration reply, read on the main thread in onPostExecute.
     */
    public String response;

    public ProfileSaveTask(ProfileActivity activity, ProfileScanClickListener listener){
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        // The result of customer creation isn't checked; only the registration reply decides
        // success.
        CustomerApi.createCustomer(this.context);
        response = CustomerApi.registerDevice(this.context);
        return null;
    }

    @Override
    public void onPostExecute(Void nothing) {

        boolean success = false;

        if(activity.isNewProfile) {

            CustomerApi api = new CustomerApi(activity);

            VehicleDataSource vehicleDatasource = new VehicleDataSource(activity);
            vehicleDatasource.open();
            ArrayList<Vehicle> vehicles = (ArrayList<Vehicle>) vehicleDatasource.getAllVehicles();
            for (Vehicle vehicle : vehicles) {
                api.saveVehicle(vehicle, activity);
            }

        }

        try {
            // Only the exact strings "success" or "true" count. A null reply throws
            // NullPointerException, which is caught and logged as a failure.
            if (response.equals("success") || response.equals("true")) {
                success = true;
            }
        } catch (NullPointerException e) {
            success = false;
            ProfileActivity.logFailureResult(activity);
        }

        if (success) {
            new ProfileLoadTask(activity, null).execute();

            if (activity.showTutorial) {

                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                
                Intent intent = new Intent();
                intent.putExtra("LOAD_STAFF_DIRECTORY",true);
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
                // Set after finish(), which only requests the close, so the flag is still written
                // on this activity.
                activity.isFromFlow = true;
            }

        }

        super.onPostExecute(nothing);
    }

    @Override
    public void onPreExecute() {
        this.context = activity.context;

        super.onPreExecute();
    }
}
