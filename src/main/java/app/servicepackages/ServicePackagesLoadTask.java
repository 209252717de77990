/*
 * Loads the service packages that fit the list activity's vehicle at the current location, then
 * shows them or an empty-state layout. onPreExecute looks up the progress and no-items layouts and
 * shows only the progress view. doInBackground builds the packages URL, performs a GET and reads
 * the whole body into a string. onPostExecute parses the body, binds an adapter and a click
 * listener to the list, and chooses which of the three views stays visible.
 */
package app.servicepackages;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import app.animation.ApiUrlBuilder;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesListActivity;

import app.data.DealerDataLoader;
import app.dealer.inventory.LocationHelper;
import app.ui.adapters.ServicePackageAdapter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ServicePackagesLoadTask extends AsyncTask<Void, Void, String> 
{
	public final ServicePackagesListActivity activity;
	/**
	 * Copied from the activity in the constructor and used for parsing in onPostExecute.
	 */
	public       Context                     context;
	/**
	 * Both layouts are looked up in onPreExecute, so they are set only once the task has been
	 * executed.
	 */
	public       RelativeLayout              progressLayout;
	public       RelativeLayout              noItemsLayout;

	public ServicePackagesLoadTask(final ServicePackagesListActivity activity, final ServicePackageItemClickListener listener) 
	{
		super();
		this.activity = activity;
		this.context = activity.context;
	}



	protected String doInBackground(final Void... params) 
	{
		final Context context = this.activity.context;
		final String locationCode = LocationHelper.getCurrentLocation( context ).id;
		final Vehicle vehicle = this.activity.vehicle;
		final String pathQuery = ApiUrlBuilder.getPackagesUrl( context, locationCode, vehicle.year, vehicle.year, vehicle.make, vehicle.model );
		
		// If an IOException occurs, whatever was read so far, possibly nothing, is returned.
		String response = "";
		HttpURLConnection conn = null;
		BufferedInputStream in = null;
		try {
			// Spaces, as in a two-word model name, are encoded as %20 so the URL can be opened.
			// Other characters are left unchanged.
			conn = (HttpURLConnection) new URL( pathQuery.replace( " ", "%20" ) ).openConnection();
			conn.setRequestMethod( "GET" );
			conn.connect();
			in = new BufferedInputStream( conn.getInputStream() );
			byte[] contents = new byte[ 1024 ];
			int bytesRead = 0;
			while ( (bytesRead = in.read( contents, 0, 1024 ) ) != -1 ) 
			{
				response += new String( contents, 0, bytesRead );
			}
			in.close();
		}
		catch (IOException e) 
		{
            e.printStackTrace();
		}
		
		return response;
	}

	protected void onPostExecute(final String resultString) 
	{
		// The list is reset first, so an empty reply leaves an empty list rather than the previous
		// packages.
		this.activity.packageList = new ArrayList();
		if ( resultString.length() > 0 ) 
		{
			this.activity.packageList = DealerDataLoader.parseServicePackages( context, resultString );
			ServicePackageAdapter adapter = new ServicePackageAdapter( this.activity, android.R.layout.simple_list_item_single_choice, this.activity.packageList );
			this.activity.listView.setAdapter( adapter );
			this.activity.listView.setOnItemClickListener( new ServicePackageItemClickListener( this.activity ) );
		}
		
		// A null parse result and an empty list both show the no-items layout instead of the list.
		if ( this.activity.packageList == null || this.activity.packageList.size() <= 0 ) 
		{
			this.progressLayout.setVisibility( View.GONE );
			this.activity.listView.setVisibility( View.GONE );
			this.noItemsLayout.setVisibility( View.VISIBLE );
		}
		else 
		{
			this.progressLayout.setVisibility( View.GONE );
			this.activity.listView.setVisibility( View.VISIBLE );
			this.noItemsLayout.setVisibility( View.GONE );
		}
		super.onPostExecute( resultString );
	}

	protected void onPreExecute() 
	{
		this.progressLayout = (RelativeLayout) this.activity.findViewById( R.id.ServicePackagesListActivityProgressBarLayout );
		this.progressLayout.setVisibility( View.VISIBLE );
		this.noItemsLayout  = (RelativeLayout) this.activity.findViewById( R.id.ServicePackagesListActivityNoItemsLayout );
		this.noItemsLayout.setVisibility( View.GONE );
		this.activity.listView.setVisibility( View.GONE );
		super.onPreExecute();
	}
}
