package app.garage.detail;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleMileageActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Writes the date picked in the dialog to the activity's calendar and date field.
 */
public class MileageDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final VehicleMileageActivity activity;

    public MileageDateSetListener(VehicleMileageActivity activity) {
        this.activity = activity;
    }

    @Override
    //When the date is set, the calendar is set using component values
    public void onDateSet(DatePicker view,int year,int month,int day){
        activity.calendar.set(Calendar.YEAR, year);
        // month is zero-based, as Calendar.MONTH expects, so it is stored unchanged.
        activity.calendar.set(Calendar.MONTH, month);
        activity.calendar.set(Calendar.DAY_OF_MONTH, day);

        //Then this changes the date format and sets the date in the interface
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        activity.dateText.setText(format.format(activity.calendar.getTime()));
    }
}
