/*
 * Submit button handler for the scheduling summary that shows the sending overlay and starts a
 * network check, which then sends the request.
 */
package app.pelritix;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

public class PelriTixCheckListener implements View.OnClickListener 
{
	public final SchedulePelriTixSummary summary;

	public PelriTixCheckListener(SchedulePelriTixSummary summary) 
	{
		super();
		this.summary = summary;
	}

	public void onClick(View v)
	{
        // Disabling the button keeps repeat taps from starting several checks.
        v.setClickable( false );
        
        this.summary.sendingImageLayout.setVisibility( View.VISIBLE );
        this.summary.sendingImageLayout.bringToFront();
        new NetworkCheckTask( this.summary, null ).execute();
	}
}
