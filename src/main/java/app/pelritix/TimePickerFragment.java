package app.pelritix;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep3;

import java.util.Calendar;

/**
 * A clock picker that opens at the current time and follows the device's 12- or 24-hour setting.
 */
public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the current time as the default values for the picker
    final Calendar c = Calendar.getInstance();
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);

    // Create a new instance of TimePickerDialog and return it
    return new TimePickerDialog(getActivity(), this, hour, minute,
            DateFormat.is24HourFormat(getActivity()));
  }


  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    // Do something with the time chosen by the user
    SchedulePelriTixStep3.selectedMinute = minute;
    SchedulePelriTixStep3.selectedHour = hourOfDay;
    // The time is stored as selectedNote. Step3NextListener forwards it under the "time" extra.
    SchedulePelriTixStep3.timeLayout.setVisibility(View.VISIBLE);
    SchedulePelriTixStep3.timeText.setText(SchedulePelriTixStep3.formatTime(SchedulePelriTixStep3.selectedHour, SchedulePelriTixStep3.selectedMinute));
    SchedulePelriTixStep3.selectedNote = SchedulePelriTixStep3.formatTime(SchedulePelriTixStep3.selectedHour, SchedulePelriTixStep3.selectedMinute);
  }

}
