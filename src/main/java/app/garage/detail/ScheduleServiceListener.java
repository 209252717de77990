/*
 * Click handler that logs a schedule-service analytics event, tagged with the fragment's photo
 * label, and then runs a new ServiceButtonTask for the fragment with no parameters.
 */
package app.garage.detail;

import android.view.View;

import app.analytics.AnalyticsTracker;

public class ScheduleServiceListener implements View.OnClickListener {

	public final InventoryMainActivity fragment;

	public ScheduleServiceListener(InventoryMainActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(@SuppressWarnings("UnusedParameters") View v) {
		AnalyticsTracker.trackEvent(fragment.context, "My Garage", "my_garage_vehicle_detail", "button_press", "schedule_service", fragment.photoLabel);
        new ServiceButtonTask(fragment).execute(new Void[0]);
	}

}
