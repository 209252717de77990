/*
 * Opens the detail screen for a tapped package in the list. The row position indexes the
 * activity's packageList, so that list must match the adapter's order. The package id and name go
 * to analytics, and the package, as a Parcelable, and the activity's vehicle go into the intent as
 * servicePackage and chosenVehicle.
 */
package app.servicepackages;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesDetailActivity;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesListActivity;

import app.analytics.AnalyticsTracker;

public class ServicePackageItemClickListener implements AdapterView.OnItemClickListener 
{
	public final ServicePackagesListActivity activity;

	public ServicePackageItemClickListener(final ServicePackagesListActivity activity) 
	{
		super();
		this.activity = activity;
	}

	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) 
	{
		AnalyticsTracker.trackEvent( activity.context, "Service Packages", "service_packages_list", "button_press", "service_package", "id=" + ( (ServicePackage)this.activity.packageList.get( position ) ).id + "/title=" + ( (ServicePackage)this.activity.packageList.get( position ) ).name );
		final Intent intent = new Intent( this.activity.context, ServicePackagesDetailActivity.class );
		intent.putExtra( "servicePackage", (Parcelable)this.activity.packageList.get( position ) );
		intent.putExtra( "chosenVehicle", this.activity.vehicle );
		// Started for a result with request code 1, so the list screen is told when the detail
		// screen closes.
		this.activity.startActivityForResult( intent, 1 );
	}
}
