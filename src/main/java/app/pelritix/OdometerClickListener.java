/*
 * Logs an odometer-update press, then opens VehicleMileageActivity for the vehicle currently
 * loaded in SchedulePelriTixStep1 and waits for a result.
 */
package app.pelritix;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleMileageActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.analytics.AnalyticsTracker;

public class OdometerClickListener implements View.OnClickListener {

  public final SchedulePelriTixStep1 activity;

  public OdometerClickListener(SchedulePelriTixStep1 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    AnalyticsTracker.trackEvent(
            activity.context,
        "My Garage - Schedule Service Guide",
        "schedule_service_guide",
            "button_press",
        "update_odometer",
        "");

    Intent i = new Intent(activity, VehicleMileageActivity.class);
    // The "service_guide" tag is the same one this flow passes to startMigration and
    // VinEntryChooser.
    i.putExtra("fromWhatActivity", "service_guide");
    i.putExtra("vehicleName", activity.vehicle.name);
    i.putExtra("chosenVehicle", activity.vehicle);
    // Request code 0 is what the activity's onActivityResult receives when the mileage screen
    // returns.
    activity.startActivityForResult(i, 0);
  }
}
