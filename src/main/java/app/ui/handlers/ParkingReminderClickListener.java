/*
 * When the reminder dialog is confirmed, logs an analytics event, turns the spinner choice into a
 * reminder lead time in minutes and schedules the parking reminder.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.ralvolor.dealerapp.pro.ui.ParkingAssistantActivity;

import app.analytics.AnalyticsTracker;

/**
 * Dialog click listener that sets up a parking reminder.
 */
public class ParkingReminderClickListener implements DialogInterface.OnClickListener {

    public final ParkingAssistantActivity activity;
    public final Spinner spinner;

    public ParkingReminderClickListener(ParkingAssistantActivity activity, Spinner spinner){
        this.activity = activity;
        this.spinner = spinner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Tracking for analytics - set reminder
        AnalyticsTracker.trackEvent(activity.context,"Parking Assistant","parking_assistant","button_press",
                "reminder_set","");
        // Spinner positions map to 5-minute steps starting at 5: position 0 gives 5 and position 2
        // gives 15. The value is set before scheduleReminder is called with the activity.
        activity.reminderMinutes = (spinner.getSelectedItemPosition()+1)*5;
        ParkingAssistantActivity.scheduleReminder(activity);
    }
}
