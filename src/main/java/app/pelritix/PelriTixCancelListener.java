/*
 * Cancel button handler for the scheduling summary. It logs an analytics event, then closes the
 * summary with RESULT_OK and a cancelButtonPressed extra set to true, so the calling screen can
 * tell a cancel from a completed request.
 */
package app.pelritix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

import app.analytics.AnalyticsTracker;

public class PelriTixCancelListener implements View.OnClickListener 
{
	public final SchedulePelriTixSummary summary;

	public PelriTixCancelListener(SchedulePelriTixSummary summary) 
	{
		super();
		this.summary = summary;
	}

	public void onClick(View v)
	{
		AnalyticsTracker.trackEvent( this.summary.context, "My Garage - Schedule Service Guide", "schedule_service_guide", "button_press", "cancel", "" );
        
        Intent i = new Intent();
		i.putExtra("cancelButtonPressed", true);
		this.summary.setResult(Activity.RESULT_OK, i);
		this.summary.finish();
	}
}
