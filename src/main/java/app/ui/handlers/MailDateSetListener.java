/*
 * Copies the date chosen in the mail screen's date picker into the activity's shared calendar and
 * shows it on the birth date button as month/day/year.
 */
package app.ui.handlers;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralvolor.dealerapp.pro.ui.MailActivity;

import java.util.Calendar;

public class MailDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final MailActivity activity;

    public MailDateSetListener(MailActivity activity){
        this.activity = activity;
    }

    public void onDateSet(DatePicker view, int year,
                          int monthOfYear, int dayOfMonth) {

        activity.calendar.set(Calendar.YEAR, year);
        activity.calendar.set(Calendar.MONTH, monthOfYear);
        activity.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The picker's month is zero-based, so 1 is added only for display. For example,
        // monthOfYear 0, day 5, year 1990 shows 1/5/1990, while the calendar keeps the zero-based
        // value that Calendar.MONTH expects.
        activity.birthDateButton.setText((monthOfYear + 1) + "/" + dayOfMonth + "/"
                + year);
    }
}
