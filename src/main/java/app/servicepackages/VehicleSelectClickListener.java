/*
 * Custom search button handler on the service packages screen. It logs a custom_search analytics
 * event and starts the year, make and model picker for a result with request code 1, so this
 * screen hears back when the picker closes.
 */
package app.servicepackages;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesActivity;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesYMMActivity;

import app.analytics.AnalyticsTracker;

public class VehicleSelectClickListener implements View.OnClickListener 
{
	public final ServicePackagesActivity activity;

	public VehicleSelectClickListener(final ServicePackagesActivity activity) 
	{
		super();
		this.activity = activity;
	}

	public void onClick(View v) 
	{
		AnalyticsTracker.trackEvent( activity.context, "Service Packages", "service_packages_vehicle_selection", "button_press", "custom_search", "" );
		Intent intent = new Intent( activity.context, ServicePackagesYMMActivity.class );
		activity.startActivityForResult( intent, 1 );
	}
}
