package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ParkingAssistantActivity;

/**
 * The meter button of the parking assistant: opens the meter time picker.
 */
public class ParkingMeterClickListener implements View.OnClickListener {
    public final ParkingAssistantActivity activity;

    public ParkingMeterClickListener(ParkingAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not used, so any view given this listener opens the same dialog.
        ParkingAssistantActivity.showMeterDialog(activity);
    }
}
