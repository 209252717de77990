/*
 * Stores a date picked in the dialog into the calendar and writes it, formatted as month/day/year,
 * into the compound view's text field.
 */
package app.customform.actions;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.ralvolor.dealerapp.pro.logic.views.TextEditCompoundView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final CustomFormFragment fragment;
    public final Calendar calendar;
    public final TextEditCompoundView textField;

    public DateSetListener(CustomFormFragment fragment, Calendar calendar, TextEditCompoundView textField) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.textField = textField;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // The calendar is updated even when there is no EditText to show the result.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Locale.US keeps the digits and pattern fixed whatever the device locale; monthOfYear 0
        // and dayOfMonth 5 give 01/05 followed by the four-digit year.
        String formattedDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.getTime());
        EditText editText = textField.editText;
        if (editText != null) {
            editText.setText(formattedDate);
        }
    }
}
