/*
 * Takes the meter duration picked in a time dialog and stores it on the parking activity as hours,
 * minutes and milliseconds. It then works out the meter's expiry as now plus that duration, saves
 * the expiry in preferences under meterTime and schedules the reminder.
 */
package app.ui.handlers;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.ralvolor.dealerapp.pro.ui.ParkingAssistantActivity;

import java.util.Calendar;

import app.analytics.AnalyticsTracker;

/**
 * Stores the meter time the user picked and schedules the reminder.
 */
public class ParkingTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final ParkingAssistantActivity activity;

    public ParkingTimeSetListener(ParkingAssistantActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Tracking for analytics - set meter time
        AnalyticsTracker.trackEvent(activity.context,"Parking Assistant","parking_assistant",
                "action_result","meter_time_set","");
        activity.meterHour = hourOfDay;
        activity.meterMinute = minute;
        // The picked hour and minute are treated as a duration, not a clock time: 1:30 gives
        // 3600000 + 1800000 = 5400000 ms.
        activity.setMeterTimeMillis((long) (hourOfDay*60*60*1000)+(minute*60*1000));
        // A fresh calendar starts at the current time, so adding the picked hours and minutes
        // yields the expiry moment.
        activity.meterCalendar = Calendar.getInstance();
        activity.meterCalendar.add(Calendar.HOUR_OF_DAY,activity.meterHour);
        activity.meterCalendar.add(Calendar.MINUTE, activity.meterMinute);
        activity.prefsEditor.putLong("meterTime",activity.meterCalendar.getTimeInMillis());
        // commit writes synchronously, so the expiry is stored before the reminder is scheduled.
        activity.prefsEditor.commit();
        ParkingAssistantActivity.scheduleReminder(activity);
    }
}
