/*
 * Schedule button handler on the service package detail screen. When the chosen vehicle qualifies
 * for the package, it logs the tap and hands the package and the vehicle's name to the scheduling
 * helper. Otherwise it shows a no-vehicle alert saying that a qualifying vehicle is needed.
 */
package app.servicepackages;

import android.view.View;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesDetailActivity;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;

public class ScheduleServiceClickListener implements View.OnClickListener 
{
	public final ServicePackagesDetailActivity activity;

	public ScheduleServiceClickListener(final ServicePackagesDetailActivity activity) 
	{
		super();
		this.activity = activity;
	}

	public void onClick(final View v) 
	{
		if ( activity.vehicleMatches )
		{
			AnalyticsTracker.trackEvent( activity.context, "Service Packages", "service_package_detail", "button_press", "schedule_service", "id=" + activity.servicePackage.id + "/title=" + activity.servicePackage.name );
			AppUtils.scheduleService( activity.context, activity.servicePackage, activity.chosenVehicle.name );
		}
		else
		{
			AppUtils.showAlert( activity.context, activity.getString( R.string.no_vehicle ), activity.getString( R.string.need_qualifying_vehicle ) );
		}
	}
}
