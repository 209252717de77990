/*
 * Receives a picked date, stores it in the shared Calendar and shows it as text in the compound
 * date field.
 */
package app.customform.actions;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.ralvolor.dealerapp.pro.logic.views.TextEditCompoundView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateSetListener2 implements DatePickerDialog.OnDateSetListener {

    public final CustomScreenFormFragment fragment;
    public final Calendar calendar;
    public final TextEditCompoundView dateField;

    public DateSetListener2(CustomScreenFormFragment fragment, Calendar calendar, TextEditCompoundView dateField) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.dateField = dateField;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day are set, so the Calendar's time of day stays as it was.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The pattern is fixed and zero-padded with the US locale, so monthOfYear 2 and dayOfMonth
        // 5 print as "03/05/" followed by the four-digit year.
        String date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.getTime());
        EditText editText = dateField.editText;
        // When the compound view holds no EditText, the Calendar is still updated but nothing is
        // shown.
        if (editText != null) {
            editText.setText(date);
        }
    }
}
