/*
 * Handles a tap in the year, make, model and style list. At each level it records the chosen value
 * on the activity. At the style level it also chooses the next screen from fromWhatActivity. After
 * any tap it advances ymmLevel and starts an InventoryDownloadTask2 to load and title the next
 * level. The activity's displayItems, styleIds and selected values are shared with that task.
 */
package app.garage.detail;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleYMMActivity;

import app.analytics.AnalyticsTracker;
import app.analytics.MigrationHelper;
import app.storage.db.VehicleDataSource;

public class YmmItemClickListener implements AdapterView.OnItemClickListener {

    public final VehicleYMMActivity activity;

    /**
     * Instantiates a new YmmItemClickListener.
     *
     * @param activity instance of VehicleYMMActivity
     */
    public YmmItemClickListener(final VehicleYMMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        // Levels 0, 1 and 2 store year, make and model from displayItems, which
        // InventoryDownloadTask2 last filled for the current level.
        if (activity.ymmLevel == 0) {
            activity.year = (String) activity.displayItems.get(position);
        }
        if (activity.ymmLevel == 1) {
            activity.make = (String) activity.displayItems.get(position);
        }
        if (activity.ymmLevel == 2) {
            activity.model = (String) activity.displayItems.get(position);
        }
        // The style label and its code are read at the same position, so displayItems and styleIds
        // must stay aligned by index.
        if (activity.ymmLevel == 3) {
            activity.selectedValue = (String) activity.displayItems.get(position);
            activity.selectedCode = (String) activity.styleIds.get(position);

            // The repository is opened here but used only in the VehicleAddEditView branch.
            final VehicleDataSource vehicleRepository = new VehicleDataSource(activity.context);
            vehicleRepository.open();

            if (activity.fromWhatActivity.equals("service_guide")) {
                if(activity.getIntent().getBooleanExtra("fromMigration", false)) {
                    // In the migration case, the new Vehicle gets only the name plus the chosen
                    // code, trim, year, make and model. The old and new vehicles both go to
                    // navigateAfterMigration.
                    final Vehicle theIntentVehicle = activity.getIntent().getParcelableExtra("vehicle");
                    final Vehicle newVehicle = new Vehicle();
                    newVehicle.name = theIntentVehicle.name;
                    newVehicle.aCode = activity.selectedCode;
                    newVehicle.trim = activity.selectedValue;
                    newVehicle.year = activity.year;
                    newVehicle.make = activity.make;
                    newVehicle.model = activity.model;

                    MigrationHelper.navigateAfterMigration(activity.context, theIntentVehicle, newVehicle, activity.fromWhatActivity);
                } else {
                    AnalyticsTracker.trackEvent(activity.context, "My Garage", "my_garage_vehicle_detail", "action_result", "ymm/success", "");
                    final Intent next_intent = new Intent(activity.context, VehicleAddEditView.class);
                    next_intent.putExtra("fromWhatActivity", activity.fromWhatActivity);
                    next_intent.putExtra("typeOfMessage", activity.getIntent().getStringExtra("typeOfMessage"));
                    // Setting chosenVehicleName to "ymmActivity" is what MileageSaveListener
                    // matches to return to VehicleAddEditView. The real name travels as
                    // originalVehicleName.
                    next_intent.putExtra("chosenVehicleName", "ymmActivity");

                    next_intent.putExtra("originalVehicleName", activity.getIntent().getStringExtra("chosenVehicleName"));

                    next_intent.putExtra("year", activity.year);
                    next_intent.putExtra("make", activity.make);
                    next_intent.putExtra("model", activity.model);
                    next_intent.putExtra("trim", activity.selectedValue);
                    next_intent.putExtra("aCode", activity.selectedCode);
                    next_intent.putExtra("displaySuccessMessage", activity.getIntent().getBooleanExtra("displaySuccessMessage", false));
                    activity.startActivity(next_intent);
                }
            } else if (activity.fromWhatActivity.equalsIgnoreCase("VehicleAddEditView")) {
                // Loads the stored vehicle by the incoming name and writes each chosen field to
                // it. Only the name and the success flag are then passed on.
                final Vehicle vehicle = vehicleRepository.getVehicleByName(activity.getIntent().getStringExtra("chosenVehicleName"));
                vehicle.aCode = activity.selectedCode;
                vehicle.trim = activity.selectedValue;
                vehicle.year = activity.year;
                vehicle.make = activity.make;
                vehicle.model = activity.model;
                vehicleRepository.updateAcode(vehicle);
                vehicleRepository.updateYear(vehicle, vehicle.year);
                vehicleRepository.updateMake(vehicle, vehicle.make);
                vehicleRepository.updateModel(vehicle, vehicle.model);
                vehicleRepository.updateTrim(vehicle, vehicle.trim);

                AnalyticsTracker.trackEvent(activity.context, "My Garage", "my_garage_vehicle_detail", "action_result", "ymm/success", "");
                final Intent next_intent = new Intent(activity.context, VehicleAddEditView.class);
                next_intent.putExtra("chosenVehicleName", activity.getIntent().getStringExtra("chosenVehicleName"));
                Log.d("TEST", "From YMMActvity name being passed is : " + activity.getIntent().getStringExtra("chosenVehicleName"));
                next_intent.putExtra("displaySuccessMessage", activity.getIntent().getBooleanExtra("displaySuccessMessage", false));
                activity.startActivity(next_intent);
            } else {
                AnalyticsTracker.trackEvent(activity.context, "My Garage", "my_garage_vehicle_detail", "action_result", "ymm/success", "");
                // Any other source gets the same extras as the non-migration service-guide path.
                final Intent next_intent = new Intent(activity.context, VehicleAddEditView.class);
                next_intent.putExtra("fromWhatActivity", activity.fromWhatActivity);
                next_intent.putExtra("typeOfMessage", activity.getIntent().getStringExtra("typeOfMessage"));
                next_intent.putExtra("chosenVehicleName", "ymmActivity");

                next_intent.putExtra("originalVehicleName", activity.getIntent().getStringExtra("chosenVehicleName"));

                next_intent.putExtra("year", activity.year);
                next_intent.putExtra("make", activity.make);
                next_intent.putExtra("model", activity.model);
                next_intent.putExtra("trim", activity.selectedValue);
                next_intent.putExtra("aCode", activity.selectedCode);
                next_intent.putExtra("displaySuccessMessage", activity.getIntent().getBooleanExtra("displaySuccessMessage", false));
                activity.startActivity(next_intent);

            }
        }

        // Incremented after every tap, including at level 3. For example, a tap at level 1 stores
        // the make, moves to level 2, and the next task titles the screen "Model" or its confirm
        // prompt.
        activity.ymmLevel++;

        // A new task is created on each tap, because an AsyncTask instance can be executed only
        // once.
        new InventoryDownloadTask2(activity, null).execute();
    }
}
