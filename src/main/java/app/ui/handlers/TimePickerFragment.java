/*
 * Time-picker dialog for the mail form that opens on the current time, in 24-hour mode when the
 * context's setting says so. A chosen time is stored as hour and minute in static MailActivity
 * fields. Only while the static birthDateSet flag is false is the time also appended in 12-hour
 * form to the text of MailActivity.dateTimeButton. The flag is set true after every pick, so later
 * picks only update the stored hour and minute.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.ralvolor.dealerapp.pro.ui.MailActivity;

import app.util.StringUtils;

import java.util.Calendar;

public class TimePickerFragment extends androidx.fragment.app.DialogFragment  implements TimePickerDialog.OnTimeSetListener {
	
	public Context context;
	
	public TimePickerFragment() {
	}
	
	public TimePickerFragment (Context context){
		super();
		this.context = context;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) { 
		// The no-argument constructor leaves context null, so the hosting activity is used
		// instead.
		if (context == null) {
			context = getActivity();
		}
		
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance(); 
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		
		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog (context, this, hour, minute, DateFormat.is24HourFormat(context));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

		int nighttimeHr = hourOfDay;
		MailActivity.pickerHour = nighttimeHr;
		int nighttimeMin = minute;
		MailActivity.pickerMinute = nighttimeMin;
		
		//Only append the chosen time once
		if (!MailActivity.birthDateSet) {
			// Converts to 12-hour form: 13 gives 1 PM, 12 stays 12 PM, 0 gives 12 AM, and 9 stays
			// 9 AM.
			String amPm = "AM";      
		      if (nighttimeHr > 12){
		        nighttimeHr = nighttimeHr - 12;
		        amPm = "PM";
		      }
		      else if (nighttimeHr == 12){
		        amPm = "PM";
		      }
		      else if (nighttimeHr == 0){
		        nighttimeHr = 12;
		      }
		      
			  String minute1 = String.valueOf(nighttimeMin);
			  // Single-digit minutes get a leading zero, so 5 becomes 05.
			  if (Integer.parseInt(minute1) < 10) {
				  minute1 = StringUtils.newBuilder("0").append(minute1).toString();
			  }
		      
			  //Add chosen time to text box
			  String beforeTime = (String) MailActivity.dateTimeButton.getText();
		     String dateTime = beforeTime + " "+String.valueOf(nighttimeHr)+":"+minute1+" "+amPm;
		     MailActivity.dateTimeButton.setText(dateTime);
		}
		
		MailActivity.birthDateSet = true;

	}  

}
