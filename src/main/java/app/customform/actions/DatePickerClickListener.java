/*
 * Opens a date picker on click, starting at the date held in the shared Calendar and reporting the
 * chosen date to the given listener.
 */
package app.customform.actions;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public class DatePickerClickListener implements View.OnClickListener {

    public final CustomScreenFormFragment fragment;
    public final DatePickerDialog.OnDateSetListener listener;
    public final Calendar calendar;

    public DatePickerClickListener(CustomScreenFormFragment fragment,
                                   DatePickerDialog.OnDateSetListener listener,
                                   Calendar calendar) {
        this.fragment = fragment;
        this.listener = listener;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        // Calendar.MONTH and DatePickerDialog both count months from zero, so January is 0 and
        // passes through unchanged. When the listener writes the pick back into this same
        // Calendar, as DateSetListener2 does, the next click opens at the last chosen date.
        new DatePickerDialog(
                fragment.getActivity(),
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).show();
    }
}
