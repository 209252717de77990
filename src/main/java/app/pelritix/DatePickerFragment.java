/*
 * Shows a date picker preset to today's date. When the user confirms a date, it writes the year,
 * month and day into static fields of SchedulePelriTixStep3, shows the date as MM/dd/yyyy in that
 * screen's date row, and moves on. What comes next depends on flags that DateTimeOptionListener
 * sets before the picker opens. When datePickerShown is true, the time picker follows. Otherwise a
 * TimeFrameDialogFragment is shown, and timePickerShown guards it so it is not shown again until
 * that listener resets the flag.
 */
package app.pelritix;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep3;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {



  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the current date as the default date in the picker
    final Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    // Calendar months are zero-based, the same base DatePickerDialog takes and reports, so month
    // passes through unchanged.
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    // Create a new instance of DatePickerDialog and return it
    return new DatePickerDialog(getActivity(), this, year, month, day);
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // Do something with the date chosen by the user
    SchedulePelriTixStep3.selectedYear = year;
    SchedulePelriTixStep3.selectedMonth = month;
    SchedulePelriTixStep3.selectedDay = day;

    Calendar cal = Calendar.getInstance();
    // Only the date fields are set; the time-of-day keeps the current clock value, which the
    // date-only format never prints.
    cal.set(SchedulePelriTixStep3.selectedYear, SchedulePelriTixStep3.selectedMonth, SchedulePelriTixStep3.selectedDay);

    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    // The format adds one back to the zero-based month, so month value 0 prints as "01".
    String selectedDate = dateFormat.format(cal.getTime());

    SchedulePelriTixStep3.dateLayout.setVisibility(View.VISIBLE);
    SchedulePelriTixStep3.dateText.setText(selectedDate);
    SchedulePelriTixStep3.selectedTime = "";
    // selectedTime holds the formatted date text here, not a time; Step3NextListener sends it
    // under the "date" extra.
    SchedulePelriTixStep3.selectedTime = selectedDate;

    // datePickerShown is true only on the "specific date and time" option, which asks for an exact
    // time next; the "specific date" option asks for a time-of-day window instead.
    if(SchedulePelriTixStep3.datePickerShown){

      SchedulePelriTixStep3.showTimePickerDialog(view);
    }else{
      if(!SchedulePelriTixStep3.timePickerShown) {
        TimeFrameDialogFragment newFragment = new TimeFrameDialogFragment();
        newFragment.setArguments(new Bundle());
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        newFragment.show(getActivity().getSupportFragmentManager(), "Test");
      }
      SchedulePelriTixStep3.timePickerShown = true;
    }
  }
}
