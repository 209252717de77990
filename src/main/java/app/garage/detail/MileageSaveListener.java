/*
 * Handles the mileage screen's save button. It checks that both mileage fields and the date are
 * filled, and that each mileage is at most seven characters. It then requires the current mileage
 * to be greater than the previous one. Unless skipSave is set, it saves the mileage, service date
 * and mileage history locally and to the customer API. It then navigates according to
 * sourceActivity. A failed check shows an alert and stays on the screen.
 */
package app.garage.detail;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleMileageActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.analytics.CustomerApi;
import app.analytics.AppUtils;
import app.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MileageSaveListener implements View.OnClickListener {

    /**
     * Fields of this activity are read and written directly as the click is handled.
     */
    public final VehicleMileageActivity activity;

    /**
     * Instantiates a new MileageSaveListener.
     *
     * @param activity instance of VehicleMileageActivity
     */
    public MileageSaveListener(final VehicleMileageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Each mileage field must hold 1 to 7 characters and the date must be non-empty. For
        // example, "12345678" in either mileage field fails here, and the alert at the end reports
        // mileage_too_high.
        if(StringUtils.textLength(activity.currentMileageField) != 0
                && StringUtils.textLength(activity.currentMileageField) <= 7
                && StringUtils.textLength(activity.estimatedMileageField) != 0
                && StringUtils.textLength(activity.estimatedMileageField) <= 7
                && StringUtils.textLength(activity.dateField) != 0){

            // A missing previous mileage becomes "000000", which parses to 0, so any positive
            // current mileage passes. This default is also written back to the activity.
            if(activity.previousMileage == null){
                activity.previousMileage = "000000";
            }
            boolean validCurrentMileage;
            // The comparison is strict: previous 45000 with current 45000 fails, and 45001 passes.
            // Seven digits at most, 9,999,999, fits in an int.
            if (Integer.parseInt(activity.previousMileage)
                    < Integer.parseInt(activity.currentMileageField.getText().toString())) {
                validCurrentMileage = true;
            } else {
                // A null title makes the alert show only the message, with the previous mileage
                // appended.
                String title = null;
                String message = activity.getString(R.string.please_make_sure_you_entered_mileage_is_greater_than_your_previous_mileage_of_)
                        + activity.previousMileage;
                AppUtils.showAlert(activity.context, title, message);

                validCurrentMileage = false;
            }

            if (validCurrentMileage) {
                // When skipSave is true, nothing is persisted, but the navigation below still
                // runs.
                if (!activity.skipSave) {
                    activity.vehicleDataSource.open();
                    activity.vehicle.setCurrentMileage(activity.currentMileageField.getText().toString());
                    activity.vehicle.setEstimatedMileage(activity.estimatedMileageField.getText().toString());
                    try {
                        // Date text that does not match MM/dd/yyyy throws ParseException, which
                        // skips only the service-date update. The mileage-history write and the
                        // API save below still run.
                        final SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                        final Date date = formatter.parse(activity.dateField.getText().toString());
                        final Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        activity.vehicle.serviceDate = activity.serviceDate;
                        // The stored value is the time in milliseconds of activity.serviceDate.
                        activity.vehicleDataSource.updateServiceDate(activity.vehicle, activity.vehicle.serviceDate.getTimeInMillis());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    final String mileageHistory = activity.vehicle.mileageHistory;
                    // Mileage history is written straight to the vehicles table row whose
                    // customervehicleid matches; it is skipped when null.
                    if (mileageHistory != null) {
                        final ContentValues values = new ContentValues();
                        values.put("mileagehistory", mileageHistory);
                        activity.vehicleDataSource.database.update("vehicles", values,
                                "customervehicleid=" + activity.vehicle.customerVehicleId, null);
                    }

                    final CustomerApi customerApi = new CustomerApi(activity);
                    // The vehicle is pushed to the API only when getCustomerId does not return
                    // "0".
                    if (!customerApi.getCustomerId().equals("0")) {
                        customerApi.saveVehicle(activity.vehicle, activity);
                    }
                }

                // The first matching branch wins. Testing for null first keeps the later
                // sourceActivity.equals calls from throwing; null goes to the garage tab.
                if (activity.sourceActivity == null) {

                    final Intent main_garage_intent = new Intent(activity.context, ActionBarTabs.class);
                    main_garage_intent.putExtra("initialFragment", "my_garage");
                    activity.startActivity(main_garage_intent);
                    activity.finish();
                } else if (activity.sourceActivity.equals("service_guide")) {
                    // The current mileage is forwarded as resetOdometer and the next screen is
                    // started for a result before this one finishes.
                    final Intent service_guide_intent = new Intent(activity, SchedulePelriTixStep1.class);
                    service_guide_intent.putExtra("resetOdometer", activity.currentMileageField.getText().toString());
                    service_guide_intent.putExtra("vehicleName", activity.vehicle.name);
                    activity.startActivityForResult(service_guide_intent, 0);
                    activity.finish();
                } else if (activity.getIntent().getStringExtra("chosenVehicleName") != null
                        && activity.getIntent().getStringExtra("chosenVehicleName").equalsIgnoreCase("ymmActivity")
                        || activity.sourceActivity != null && activity.sourceActivity.equalsIgnoreCase("VehicleAddEditView")) {
                    final Intent next_intent = new Intent(activity, VehicleAddEditView.class);
                    next_intent.putExtra("fromWhatActivity", activity.getIntent().getStringExtra("fromWhatActivity"));
                    next_intent.putExtra("typeOfMessage", activity.getIntent().getStringExtra("typeOfMessage"));
                    next_intent.putExtra("chosenVehicleName", activity.getIntent().getStringExtra("chosenVehicleName"));
                    next_intent.putExtra("vin", activity.getIntent().getStringExtra("vin"));
                    next_intent.putExtra("year", activity.getIntent().getStringExtra("year"));
                    next_intent.putExtra("make", activity.getIntent().getStringExtra("make"));
                    next_intent.putExtra("model", activity.getIntent().getStringExtra("model"));
                    next_intent.putExtra("trim", activity.getIntent().getStringExtra("trim"));
                    next_intent.putExtra("aCode", activity.getIntent().getStringExtra("aCode"));
                    next_intent.putExtra("currentMileage",
                            activity.currentMileageField.getText().toString());
                    next_intent.putExtra("estimatedMileage",
                            activity.estimatedMileageField.getText().toString());
                    // The activity is not finished here, so the mileage screen stays on the back
                    // stack.
                    activity.startActivity(next_intent);
                } else if (activity.sourceActivity.equals("mail_activity")) {
                    final Intent mail_activity_intent = new Intent(activity.context, MailActivity.class);
                    mail_activity_intent.putExtra("typeOfMessage", "schedule_service");
                    activity.startActivity(mail_activity_intent);
                    activity.finish();
                } else if (activity.sourceActivity.equals("service_guide")) {
                    final Intent service_guide_intent = new Intent(activity.context, SchedulePelriTixStep1.class);
                    service_guide_intent.putExtra("displaySuccessMessage", activity.getIntent().getBooleanExtra("displaySuccessMessage", false));
                    service_guide_intent.putExtra("vehicleName", activity.vehicle.name);
                    activity.startActivity(service_guide_intent);
                    activity.finish();
                } else if (activity.sourceActivity.equals("VehicleMileageActivity")) {
                    final Intent vehicle_mileage_intent = new Intent(activity.context, VehicleMileageActivity.class);
                    vehicle_mileage_intent.putExtra("vehicleName", activity.vehicle.name);
                    vehicle_mileage_intent.putExtra("chosenVehicle", activity.vehicle);
                    vehicle_mileage_intent.putExtra("displaySuccessMessage", activity.getIntent().getBooleanExtra("displaySuccessMessage", false));
                    activity.startActivity(vehicle_mileage_intent);
                } else if (activity.sourceActivity.equals("tutorial")) {
                    final Intent main_garage_intent = new Intent(activity.context, ActionBarTabs.class);
                    activity.startActivity(main_garage_intent);
                    activity.finish();
                } else if (activity.sourceActivity.equals("my_garage")) {
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                } else {
                    final Intent main_garage_intent = new Intent(activity.context, ActionBarTabs.class);
                    main_garage_intent.putExtra("initialFragment", "my_garage");
                    activity.startActivity(main_garage_intent);
                    activity.finish();
                }

            }
        }
        else{
            // Length over 7 is tested first. So an empty current field with "12345678" in the
            // estimated field still gets mileage_too_high. Valid mileages with an empty date get
            // the fill-out message.
            if(StringUtils.textLength(activity.currentMileageField) > 7
                    || StringUtils.textLength(activity.estimatedMileageField) > 7){
                final String message = activity.getString(R.string.mileage_too_high);
                AppUtils.showAlert(activity.context, null, message);
            }else {
                final String message = activity.getString(R.string.please_make_sure_the_mileage_fields_are_filled_out_);
                AppUtils.showAlert(activity.context, null, message);
            }
        }
    }
}
