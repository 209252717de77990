package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ParkingAssistantActivity;

/**
 * The reminder button of the parking assistant: opens the reminder choice.
 */
public class ParkingReminderButtonListener implements View.OnClickListener {
    public final ParkingAssistantActivity activity;

    public ParkingReminderButtonListener(ParkingAssistantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; the same reminder choice opens for any view given this
        // listener.
        ParkingAssistantActivity.showReminderDialog(activity);
    }
}
