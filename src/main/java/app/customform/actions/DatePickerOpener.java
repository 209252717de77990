/*
 * Opens a date picker dialog on tap, starting at the date held in the given calendar and reporting
 * the pick to the given listener.
 */
package app.customform.actions;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public class DatePickerOpener implements View.OnClickListener {
    public final CustomFormFragment fragment;
    public final DatePickerDialog.OnDateSetListener listener;
    public final Calendar calendar;

    public DatePickerOpener(CustomFormFragment fragment, DatePickerDialog.OnDateSetListener dateSetListener, Calendar calendar) {
        this.fragment = fragment;
        listener = dateSetListener;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes through
        // unchanged.
        new DatePickerDialog(fragment.getActivity(), listener, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
