/*
 * Runs when the user confirms leaving the app for directions. It picks the dealership's or the
 * current department's address by the controller's isMainDept flag, logs an action_result event
 * labelled with that address, then opens a geo: query for it. Any failure, such as no app for the
 * intent, is only logged.
 */
package app.dealer.data;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.analytics.AnalyticsTracker;

public class DirectionsDialogListener implements DialogInterface.OnClickListener {

	public final AboutUsScrollController presenter;

	public DirectionsDialogListener(AboutUsScrollController presenter){
		this.presenter = presenter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try{
			String location = null, label = null;

			if(presenter.isMainDept){
				location = presenter.dealerSettings.address;
				label = "directions_viewed/dept_type=main/address=" + location;
			}
			else{
				location = presenter.deptSource.getCurrentDepartment().address;
				label = "directions_viewed/dept_id=" + presenter.deptSource.getCurrentDepartmentId() + "/dept_type=" + presenter.deptSource.getCurrentDepartment().type + "/address=" + location;
			}
			AnalyticsTracker.trackEvent(presenter.context, "Contact Us Menu Manager", "contact_us", "action_result", label, "");
			// The 0,0 coordinates defer to the q search term.
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + location));
			myIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			presenter.context.startActivity(myIntent);
		}
		catch(Exception e){
			Log.e("AboutUsScrollWheel", "Failed to get directions", e);
		}
	}
	

}
