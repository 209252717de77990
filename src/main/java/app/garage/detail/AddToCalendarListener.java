/*
 * Opens the device calendar's event editor, prefilled for the vehicle's service appointment, when
 * the button is tapped. It logs an analytics event and parses the appointment time from the
 * fragment's serviceAppointment.note. It then builds an event that starts at that time and lasts
 * four hours, with the address from the saved user data preferences as its location.
 */
package app.garage.detail;

import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract.Events;
import android.view.View;

import com.ralvolor.dealerapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.analytics.AnalyticsTracker;
import app.data.UserPrefs;

public class AddToCalendarListener implements View.OnClickListener {

	public final InventoryMainActivity fragment;

	public AddToCalendarListener(InventoryMainActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(@SuppressWarnings("UnusedParameters") View v) {
		AnalyticsTracker.trackEvent(fragment.context, "My Garage", "my_garage_vehicle_detail", "button_press", "add_to_calendar", fragment.photoLabel);
		Calendar cal = Calendar.getInstance();

		String datetime = fragment.serviceAppointment.note;
		SimpleDateFormat formatter;
		Date date = null;

		// The pattern expects a date, a 24-hour time with seconds and a time zone name; if parsing
		// fails, the exception is only printed and date stays null.
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:sszzz", Locale.getDefault());
		try {
			date = formatter.parse(datetime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With a null date both calendars keep the current time, so the event starts now and ends
		// four hours from now.
		if (date != null) cal.setTime(date);

		Calendar calEndTime = Calendar.getInstance();
		if (date != null) calEndTime.setTime(date);
		calEndTime.add(Calendar.HOUR, 4);

		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra(Events.TITLE, fragment.context.getResources().getString(R.string.app_name));
		intent.putExtra(Events.DESCRIPTION, "Scheduled Service");
		// The assignment also replaces the shared UserPrefs.prefs with the UserData preferences;
		// an empty location is passed when no address is saved.
		intent.putExtra(Events.EVENT_LOCATION, (UserPrefs.prefs = fragment.context.getSharedPreferences("UserData", Context.MODE_PRIVATE)).getString("location_address", ""));
		intent.putExtra("beginTime", cal.getTimeInMillis());
		intent.putExtra("endTime", calEndTime.getTimeInMillis());

		fragment.startActivity(intent);
	}

}
