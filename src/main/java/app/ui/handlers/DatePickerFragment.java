/*
 * Lets the user pick a date for the mail form. The dialog opens on today's date. The chosen date
 * is stored in MailActivity's static picker fields and shown on its date button as MM/dd/yyyy. For
 * a test_drive message the pick chains straight into a TimePickerFragment; timeSet and dateSet are
 * then raised, so later picks do not reopen the time picker while timeSet stays true.
 */
package app.ui.handlers;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import com.ralvolor.dealerapp.pro.ui.MailActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerFragment extends androidx.fragment.app.DialogFragment implements DatePickerDialog.OnDateSetListener{

    public Context context;

    /**
     * No-argument constructor used when the framework recreates the fragment; context is then
     * taken from getActivity in onCreateDialog.
     */
    public DatePickerFragment() {
    }

    public DatePickerFragment(Context context) {
        this.context = context;
    }


    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (context == null) {
            context = getActivity();
        }

        // clear the button
        MailActivity.dateTimeButton.setText("");

        // Get today and populate DatePickerDialog
        final Calendar today = Calendar.getInstance();

        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so it is
        // passed through unchanged.
        int yearPlaceholder = today.get(Calendar.YEAR);
        int monthPlaceholder = today.get(Calendar.MONTH);
        int dayPlaceholder = today.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, yearPlaceholder, monthPlaceholder, dayPlaceholder);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        MailActivity.pickerYear = year;
        MailActivity.pickerMonth = month;
        MailActivity.pickerDay = day;


        final Calendar someDate = Calendar.getInstance();

        // The month is still zero-based here, matching Calendar.set: a picked month of 0 formats
        // as 01.
        someDate.set(MailActivity.pickerYear, MailActivity.pickerMonth, MailActivity.pickerDay);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String result = sdf.format(someDate.getTime());
        MailActivity.dateTimeButton.setText(result);

        // carry the date setting over to a time setting screen

        if (!MailActivity.timeSet) {
            if (MailActivity.typeOfMessage.equalsIgnoreCase("test_drive")) {
                if (!MailActivity.timeSet)  {
                    androidx.fragment.app.DialogFragment newFragment = new TimePickerFragment(context);
                    // The cast requires the context to be a FragmentActivity.
                    newFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "timePicker");
                }
            }
        }

        MailActivity.timeSet = true;
        MailActivity.dateSet = true;
    }


}
