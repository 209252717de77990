/*
 * Click handler for cancelling a vehicle drop-off: it records the cancellation in analytics, then
 * starts CancelDropOffTask for the activity.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

import app.analytics.AnalyticsTracker;

public class CancelDropOffListener implements View.OnClickListener {
    public final VehicleDropOffActivity activity;

    public CancelDropOffListener(VehicleDropOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event is logged at click time, before the cancellation task has run or succeeded.
        AnalyticsTracker.trackEvent(activity.context,
                "My Garage - Virtual Service Manager",
                "my_garage_virtual_service_manager",
                "action_result",
                "drop_off_cancelled", "");

        //cancel the drop off in the background
        CancelDropOffTask cancelDropOffTask = new CancelDropOffTask(activity);
        cancelDropOffTask.execute(new Void[0]);
    }
}
