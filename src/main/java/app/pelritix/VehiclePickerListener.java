/*
 * Handles a pick in step 1's vehicle dialog. The last choice starts VIN entry, any other index
 * loads the matching vehicle, and the dialog is then cancelled.
 */
package app.pelritix;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.analytics.VinEntryChooser;

public class VehiclePickerListener implements DialogInterface.OnClickListener {

  public final String[] choices;
  public final SchedulePelriTixStep1 activity;

  public VehiclePickerListener(SchedulePelriTixStep1 activity, String[] choices) {
    this.activity = activity;
    this.choices = choices;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Indexes below choices.length - 1 map one-to-one onto activity.vehicles. For example, with
    // three choices, 0 and 1 select vehicles and 2 opens VIN entry.
    if(which == choices.length - 1){
      // last entry lets the user add a vehicle by VIN
      new VinEntryChooser(activity, "service_guide");
    }else{
      activity.vehicle = (Vehicle) activity.vehicles.get(which);
      activity.loadVehicle(((Vehicle) activity.vehicles.get(which)).name);

    }

    // The dialog is cancelled in both branches.
    dialog.cancel();

  }
}
