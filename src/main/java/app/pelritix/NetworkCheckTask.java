/*
 * Checks connectivity off the main thread and, if it is available, starts the scheduling request
 * for the summary screen. doInBackground asks whether a network is connected and only then probes
 * for real internet access, leaving the result in the connected field that onPostExecute reads. If
 * both checks pass and the summary has a vehicle, a message-sending task gets the vehicle, notes,
 * joined service items, date and time choices, default-location flag, advisor id and coupon code.
 * Without a vehicle, a new-vehicle drop-off task runs instead. If either check fails, an alert is
 * shown and nothing is started.
 */
package app.pelritix;

import android.os.AsyncTask;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;

public class NetworkCheckTask extends AsyncTask< Void, Void, Void >
{
	public final SchedulePelriTixSummary summary;
	
	public boolean connected;

	public NetworkCheckTask( SchedulePelriTixSummary summary, SummaryItemClickListener listener )
	{
		super();
		
		this.summary = summary;
	}
	
	protected Void doInBackground( Void... params )
	{
		Thread.currentThread().setName( "SchedulePelriTixSummary - checkForNetworkAvailability (AsyncTask)" );
		
		connected = AppUtils.isNetworkConnected( this.summary.context );
		if ( connected )
		{
			connected = AppUtils.hasInternetConnection( this.summary.context );
		}
		
		if ( connected == false )
		{
			AppUtils.showAlert(this.summary.context, null, "There was a problem connecting to the internet. You may not be connected or the connection may be poor. Please try again or check your connection settings.");
		}
		
		return null;
	}

	protected void onPostExecute( Void unused )
	{
		if ( connected )
		{
			this.summary.sendingImageLayout.bringToFront();
			
			if ( this.summary.hasVehicle )
			{
				String serviceAdvisorId = LocationHelper.getPreferredServiceAdvisor( this.summary.context).id;
				String couponCode = this.summary.getIntent().getStringExtra( "couponCode" );
				
				// A stored advisor id of "0" is sent as an empty string.
				if ( serviceAdvisorId.equalsIgnoreCase( "0" ) )
				{
					serviceAdvisorId = "";
				}
	 
		        this.summary.sendingImageLayout.setVisibility( View.VISIBLE );
		        this.summary.sendingImageLayout.bringToFront();
		         
		        Boolean location_default = false;
		        // defaultFlag must be non-null, and only "true", in any case, sets the flag.
		        if (this.summary.defaultFlag.equalsIgnoreCase( "true" ))        
		           location_default = true;
				  
				new SendMessageTask( this.summary ).execute( this.summary.context, this.summary.vehicle, SchedulePelriTixSummary.notesText, this.summary.joinServiceItems(), this.summary.dateTimeType, this.summary.date, this.summary.time, this.summary.timePeriod, location_default, serviceAdvisorId, couponCode );
			}
			else
			{
				new NewVehicleDropOffTask( this.summary ).execute();
			}
		}
		super.onPostExecute( unused );
	}
}
