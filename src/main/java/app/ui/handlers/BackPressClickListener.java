/*
 * Sends a click on a view in the vehicle drop-off screen to the activity's onBackPressed, so it
 * acts like the system Back action.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

public class BackPressClickListener implements View.OnClickListener {
    public final VehicleDropOffActivity activity;

    public BackPressClickListener(VehicleDropOffActivity vehicleDropOffActivity) {
        activity = vehicleDropOffActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
