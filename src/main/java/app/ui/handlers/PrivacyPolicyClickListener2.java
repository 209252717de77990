/*
 * On a click from the profile screen, logs a view_privacy_policy analytics event under the
 * activity's screen name and action, then starts the privacy policy activity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

public class PrivacyPolicyClickListener2 implements View.OnClickListener {

	public final ProfileActivity activity;
	
	public PrivacyPolicyClickListener2(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AnalyticsTracker.trackEvent(activity.context, activity.screenName, activity.analyticsAction,"button_press", "view_privacy_policy", "");
		Intent intent = new Intent(activity.context, com.ralvolor.dealerapp.pro.ui.PrivacyPolicyActivity.class);
		activity.startActivity(intent);
	}
}
