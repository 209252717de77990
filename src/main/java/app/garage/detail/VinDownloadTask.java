/*
 * Decodes a VIN through CustomerApi off the UI thread and routes the user by how many vehicles
 * come back. One match opens the add/edit screen filled with that vehicle; when the activity is
 * updating an existing vehicle, it instead hands the old and new vehicles to MigrationHelper and
 * closes. No match shows an alert. Several matches open trim and style selection with
 * index-aligned arrays. A progress overlay covers the screen while the task runs, and analytics
 * events record each outcome except the update path.
 */
package app.garage.detail;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.analytics.CustomerApi;
import app.analytics.MigrationHelper;
import app.analytics.AppUtils;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleTrimStyleActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class VinDownloadTask extends AsyncTask<String, Void, Boolean>{

    public final VehicleInputVinActivity activity;
    /**
     * A raw list of Vehicle objects, filled in doInBackground and read in onPostExecute.
     */
    public ArrayList vehicles;

    public VinDownloadTask(VehicleInputVinActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(String... strings) {
        Thread.currentThread().setName("VehicleInputVinActivity - DownloadVehicleData (AsyncTask)");

        // Starting with an empty list means a failed fetch is handled as "no match".
        vehicles = new ArrayList();
        try {
            // Only strings[0], the VIN passed to execute, is used. After an IOException or
            // XmlPullParserException the empty list stays, so the user sees the not-found alert.
            vehicles = CustomerApi.fetchVehicles(strings[0]);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // Always true; onPostExecute decides by the list size, not by this flag.
        return true;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        activity.progressLayout.setVisibility(View.VISIBLE);
        // bringToFront keeps the overlay drawn above sibling views that would otherwise cover it.
        activity.progressLayout.bringToFront();
    }

    @Override
    public void onPostExecute(Boolean doesVehicleNeedToBeAdded) {

        activity.progressLayout.setVisibility(View.GONE);

        //If the VIN successfully decodes into 1 car
        if(vehicles.size() == 1){
            // isUpdate chooses between adding a new vehicle and replacing the activity's
            // originalVehicle with the decoded one.
            if(!activity.isUpdate){
                AnalyticsTracker.trackEvent(activity.context, VehicleInputVinActivity.getAnalyticsCategory(activity), VehicleInputVinActivity.getAnalyticsScreenName(activity), "action_result", "vin_decode_succeeded", "");
                Intent vehicleAddEditIntent = new Intent(activity.context, VehicleAddEditView.class);
                vehicleAddEditIntent.putExtra("fromWhatActivity", activity.getIntent().getStringExtra("fromWhatActivity"));
                vehicleAddEditIntent.putExtra("typeOfMessage", activity.getIntent().getStringExtra("typeOfMessage"));
                // The literal "fromVin" is sent as chosenVehicleName, not the name of a saved
                // vehicle.
                vehicleAddEditIntent.putExtra("chosenVehicleName", "fromVin");
                Vehicle vehicle = (Vehicle) vehicles.get(0);
                // The VIN comes from the activity, not from the decoded vehicle.
                vehicleAddEditIntent.putExtra("vin", activity.vin);
                vehicleAddEditIntent.putExtra("year", vehicle.year);
                vehicleAddEditIntent.putExtra("make", vehicle.make);
                vehicleAddEditIntent.putExtra("model", vehicle.model);
                vehicleAddEditIntent.putExtra("trim", vehicle.trim);
                vehicleAddEditIntent.putExtra("style", vehicle.style);
                vehicleAddEditIntent.putExtra("aCode", vehicle.aCode);
                vehicleAddEditIntent.putExtra("modelId", vehicle.modelId);
                activity.startActivity(vehicleAddEditIntent);
            } else {
                Vehicle vehicle = (Vehicle) vehicles.get(0);
                /*
                Update vehicle details.
                 */
                MigrationHelper.navigateAfterMigration(activity.context, activity.originalVehicle, vehicle, activity.fromWhatActivity);
                activity.finish();
            }
        }
        //If the VIN could not be decoded
        else if(vehicles.size() == 0){
            // Also reached when the fetch threw, because the list then stays empty.
            AnalyticsTracker.trackEvent(activity.context, VehicleInputVinActivity.getAnalyticsCategory(activity), VehicleInputVinActivity.getAnalyticsScreenName(activity), "action_result", "vin_decode_failed", "");
            AppUtils.showAlert(activity.context, activity.getString(R.string.couldn_t_find_vin), activity.getString(R.string.this_vin_could_not_be_found_in_the_database_please_confirm_vin_is_correctly_entered_));
        }
        //If the VIN returns multiple trims and styles
        else {
            AnalyticsTracker.trackEvent(activity.context, VehicleInputVinActivity.getAnalyticsCategory(activity), VehicleInputVinActivity.getAnalyticsScreenName(activity), "action_result", "trim_style_selection_needed", "");
            Intent vehicleAddEditIntent = new Intent(activity.context, VehicleTrimStyleActivity.class);
            vehicleAddEditIntent.putExtra("fromWhatActivity", activity.getIntent().getStringExtra("fromWhatActivity"));
            // The migration flag and the original vehicle parcel are forwarded only when the
            // incoming intent has fromMigration set to true.
            if(activity.getIntent().getBooleanExtra("fromMigration", false)){
                vehicleAddEditIntent.putExtra("fromMigration", activity.getIntent().getBooleanExtra("fromMigration", false));
                vehicleAddEditIntent.putExtra("vehicle", (Parcelable) activity.getIntent().getParcelableExtra("vehicle"));
            }
            vehicleAddEditIntent.putExtra("typeOfMessage", activity.getIntent().getStringExtra("typeOfMessage"));
            vehicleAddEditIntent.putExtra("chosenVehicleName", "fromVin");
            // Year, make, model and modelId are taken from the first match only, while trim, style
            // and aCode are sent for every match.
            Vehicle vehicle = (Vehicle) vehicles.get(0);
            vehicleAddEditIntent.putExtra("vin", activity.vin);
            vehicleAddEditIntent.putExtra("year", vehicle.year);
            vehicleAddEditIntent.putExtra("make", vehicle.make);
            vehicleAddEditIntent.putExtra("model", vehicle.model);
            // The three arrays share indexes: with three matches, trims[1], styles[1] and
            // aCodes[1] all describe the second match.
            String[] trims = new String[vehicles.size()];
            for(int i = 0; vehicles.size() > i; i++){
                Vehicle current = (Vehicle) vehicles.get(i);
                trims[i] = current.trim;
            }
            vehicleAddEditIntent.putExtra("trim", trims);
            String[] styles = new String[vehicles.size()];
            for(int i = 0; vehicles.size() > i; i++){
                Vehicle current = (Vehicle) vehicles.get(i);
                styles[i] = current.style;
            }
            vehicleAddEditIntent.putExtra("style", styles);
            String[] aCodes = new String[vehicles.size()];
            for(int i = 0; vehicles.size() > i; i++){
                Vehicle current = (Vehicle) vehicles.get(i);
                aCodes[i] = current.aCode;
            }
            vehicleAddEditIntent.putExtra("aCode", aCodes);
            vehicleAddEditIntent.putExtra("modelId", vehicle.modelId);

            activity.startActivity(vehicleAddEditIntent);
        }


        super.onPostExecute(doesVehicleNeedToBeAdded);
    }
}
