/*
 * Opens a date picker preset to the day in the activity's shared calendar; the picked date goes to
 * the activity's dateSetListener, which writes it back.
 */
package app.garage.detail;

import android.app.DatePickerDialog;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleMileageActivity;

import java.util.Calendar;

public class MileageDateClickListener implements View.OnClickListener {

    public final VehicleMileageActivity activity;

    public MileageDateClickListener(VehicleMileageActivity vehicleMileageActivity) {
        this.activity = vehicleMileageActivity;
    }

    @Override
    public  void  onClick(View v){
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes through
        // unchanged; for example, March is 2 in both.
        DatePickerDialog datePickerDialog = new DatePickerDialog
                (activity.context,activity.dateSetListener,activity.calendar.get(Calendar.YEAR),activity.calendar.get(Calendar.MONTH),activity.calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }
}
