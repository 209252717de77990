/*
 * Opens the package list for a vehicle tapped in the saved-vehicle list. The vehicle at the tapped
 * position is described to analytics as vehicle/year=.../make=.../model=..., and its customer
 * vehicle id is added only when it is non-zero. The vehicle then goes into the intent as a
 * Parcelable, and the list screen is started with request code 1.
 */
package app.servicepackages;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesActivity;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesListActivity;

import java.util.ArrayList;

import app.analytics.AnalyticsTracker;

public class VehicleListItemClickListener implements AdapterView.OnItemClickListener 
{
	public final ServicePackagesActivity activity;
	public final ArrayList             vehicles;

	public VehicleListItemClickListener( final ServicePackagesActivity activity, final ArrayList vehicles )
	{
		super();
		this.activity = activity;
		this.vehicles = vehicles;
	}

	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) 
	{
		// For example, year 2018, make A, model B and customer vehicle id 42 give
		// vehicle/year=2018/make=A/model=B/customer_vehicle_id=42.
		String attribution = "vehicle/year=" + ( (Vehicle)this.vehicles.get( position ) ).year + 
			"/make=" + ( (Vehicle)this.vehicles.get( position ) ).make + 
			"/model=" +	( (Vehicle)this.vehicles.get( position ) ).model;
		if ( ( (Vehicle)this.vehicles.get( position ) ).customerVehicleId != 0 )
			attribution = attribution + "/customer_vehicle_id=" + ( (Vehicle)this.vehicles.get( position ) ).customerVehicleId;
		AnalyticsTracker.trackEvent( activity.context, "Service Packages", "service_packages_vehicle_selection", "button_press", attribution, "" );
		Intent intent = new Intent( this.activity.context, ServicePackagesListActivity.class );
		intent.putExtra( "vehicle", (Parcelable)this.vehicles.get( position ) );
		this.activity.startActivityForResult( intent, 1 );
	}
}
