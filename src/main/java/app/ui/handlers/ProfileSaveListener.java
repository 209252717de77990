/*
 * Dialog button handler that logs a save press to analytics and then asks the profile activity to
 * validate and save. It finishes the activity with result code 3 only when that succeeds and no
 * tutorial is showing.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.analytics.AnalyticsTracker;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

public class ProfileSaveListener implements DialogInterface.OnClickListener{

	public final ProfileActivity activity;

	public ProfileSaveListener (ProfileActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AnalyticsTracker.trackEvent(activity.context, activity.screenName, activity.analyticsAction,
				"button_press", "save", "");
		if(activity.validateAndSave() && !activity.showTutorial) {
			activity.setResult(3);
			activity.finish();
		}
	}
	
}
