/*
 * Logs the button press, then shows a picker listing the step's vehicles by name, with a final
 * entry for adding a new vehicle. VehiclePickerListener receives the step and the same names
 * array.
 */
package app.pelritix;

import android.app.AlertDialog;
import android.view.View;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.analytics.AnalyticsTracker;

// "Choose Vehicle" button click handler:
public class VehicleChooserClickListener implements View.OnClickListener
{
    public final SchedulePelriTixStep1 step;

    public VehicleChooserClickListener(final SchedulePelriTixStep1 step)
    {
        this.step = step;
    }

    @Override
    public void onClick(final View v)
    {
        AnalyticsTracker.trackEvent(this.step.context, "My Garage - Schedule Service Guide", "schedule_service_guide",
            "button_press", "choose_vehicle", "");

        final int vehicleCount = step.vehicles.size();
        // The array has one slot more than the vehicle count, for the add-new-vehicle entry. For
        // example, two vehicles fill indices 0 and 1 with names, and index 2 holds the add option.
        final String[] nameArray = new String[vehicleCount + 1];

        for (int idx = 0; vehicleCount > idx; idx++) {
            nameArray[idx] = ((Vehicle) step.vehicles.get(idx)).name;
        }

        // Add an option to add a new vehicle:
        nameArray[vehicleCount] = step.getString(R.string.add_new_vehicle);

        // Build the list picker dialog:
        final AlertDialog.Builder builder = new AlertDialog.Builder(step);
        builder.setItems(nameArray, new VehiclePickerListener(this.step, nameArray));
        builder.create().show();
    }
}
