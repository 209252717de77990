/*
 * Downloads the year, make and model filter data for the current location and feeds it to the
 * vehicle picker list. onPreExecute swaps the list for a progress layout. doInBackground reads the
 * location's filters endpoint into a string. onPostExecute stores a non-empty reply as the
 * activity's vehicle data, reloads the list and swaps the views back.
 */
package app.servicepackages;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesYMMActivity;

import app.dealer.inventory.LocationHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;

public class FiltersLoadTask extends AsyncTask<Void, Void, String> 
{
	public final ServicePackagesYMMActivity activity;
	/**
	 * Set in onPreExecute and read in onPostExecute, so it is null until the task has been
	 * executed.
	 */
	public RelativeLayout              progressLayout;

	public FiltersLoadTask(final ServicePackagesYMMActivity activity, final VehicleOptionClickListener listener) 
	{
		super();
		this.activity = activity;
	}

	protected String doInBackground(final Void... params) 
	{
		final String locationCode = LocationHelper.getCurrentLocation( activity.context ).id;

		final String path = activity.context.getString( R.string.mLinkAppCenter ) + "/api/packages/" + locationCode + "/filters";
		// Stays empty if the request fails, because the IOException is only printed.
		String response = "";
		
		try 
		{
			final BufferedInputStream in = new BufferedInputStream( new URL( path ).openStream() );
			final byte[] contents = new byte[1024];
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
	
	protected void onPostExecute( final String resultString )
	{
		// An empty reply keeps the previous vehicle data, but the list is still reloaded and
		// shown.
		if ( resultString.length() > 0 ) 
			activity.vehicleData = resultString;
		
		ServicePackagesYMMActivity.reloadList( this.activity );
		progressLayout.setVisibility( View.GONE );
		activity.listView.setVisibility( View.VISIBLE );
		super.onPostExecute( resultString );
	}

	protected void onPreExecute() 
	{
		progressLayout = (RelativeLayout) activity.findViewById( R.id.servicePkgYmmProgressBarLayout );
		progressLayout.setVisibility( View.VISIBLE );
		activity.listView.setVisibility( View.GONE );
		super.onPreExecute();
	}
}
