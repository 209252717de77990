/*
 * Time picker dialog whose title follows the picked time as the user changes it. The constructor
 * passes every argument straight to TimePickerDialog, and onCreate adds nothing to the base
 * behaviour.
 */
package app.dealer.data;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TimePicker;

public class TimeDisplayDialog extends TimePickerDialog {
    public TimeDisplayDialog(Context context, OnTimeSetListener onTimeSetListener, int timeHour, int timeMinute, boolean is24HourView) {
        super(context, onTimeSetListener, timeHour, timeMinute, is24HourView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each change retitles the dialog, e.g. "1h 5m" for hour 1 and minute 5; minutes are not
     * padded.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
        this.setTitle(hourOfDay + "h " + minuteOfHour + "m");
    }
}
