/*
 * Handles the add-vehicle button on the first scheduling step. It records the press under the
 * schedule-service-guide analytics category with the "add_vehicle" label, then constructs a
 * VinEntryChooser for that step tagged "service_guide".
 */
package app.pelritix;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.analytics.AnalyticsTracker;
import app.analytics.VinEntryChooser;

// "Add Vehicle" button click handler:
public class AddVehicleClickListener implements View.OnClickListener
{
    public final SchedulePelriTixStep1 step;

    public AddVehicleClickListener(final SchedulePelriTixStep1 step)
    {
        this.step = step;
    }

    @Override
    public void onClick(final View v)
    {
        AnalyticsTracker.trackEvent(this.step.context, "My Garage - Schedule Service Guide", "schedule_service_guide",
            "button_press", "add_vehicle", "");

        // Start the add-vehicle flow:
        new VinEntryChooser(this.step, "service_guide");
    }
}
