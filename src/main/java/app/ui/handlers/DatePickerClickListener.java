/*
 * Opens a date picker for the mail form, starting from the calendar kept on the activity, and
 * hands the chosen date to a MailDateSetListener built around the same activity.
 */
package app.ui.handlers;

import android.app.DatePickerDialog;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.MailActivity;

import java.util.Calendar;

public class DatePickerClickListener implements View.OnClickListener {

  public final MailActivity activity;

  public DatePickerClickListener(MailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The calendar is created once and shared through the activity, so later clicks reuse whatever
    // date it then holds; the first click starts at January 1 of the current year.
    if (activity.calendar == null) {
      activity.calendar = Calendar.getInstance();
      activity.calendar.set(Calendar.MONTH, Calendar.JANUARY);
      activity.calendar.set(Calendar.DAY_OF_MONTH, 1);
    }
    DatePickerDialog dp = new DatePickerDialog(activity.context, new MailDateSetListener(activity), activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH));
    dp.show();
  }
}
