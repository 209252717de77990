/*
 * Location button handler for the scheduling summary. It logs a select_location analytics event
 * with the summary's screen title, event name and vehicle info, then opens the preferred-location
 * picker through the summary's context.
 */
package app.pelritix;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.PreferredLocationSelectorActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

import app.analytics.AnalyticsTracker;

public class PelriTixLocationListener implements View.OnClickListener 
{
	public final SchedulePelriTixSummary summary;

	public PelriTixLocationListener(SchedulePelriTixSummary summary) 
	{
		super();
		this.summary = summary;
	}

	public void onClick(View v)
	{
        AnalyticsTracker.trackEvent( this.summary.context, this.summary.screenTitle, this.summary.analyticsEvent, "button_press", "select_location", this.summary.vehicleInfo );
        
        Intent intent = new Intent( this.summary.context, PreferredLocationSelectorActivity.class );
        this.summary.context.startActivity(intent);
	}
}
