/*
 * On a click, logs a rewards_barcode_scanner analytics event and starts the scan camera activity
 * for a result with request code 1. The intent carries a fromWhatActivity extra set to
 * from_identity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

public class ProfileScanClickListener implements View.OnClickListener {

	public final ProfileActivity activity;
	
	public ProfileScanClickListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AnalyticsTracker.trackEvent(activity.context, activity.screenName ,activity.analyticsAction,"button_press", "rewards_barcode_scanner", "");
		Intent intent = new Intent(activity.context, com.ralvolor.dealerapp.pro.ui.ScanCameraActivity.class);
        intent.putExtra("fromWhatActivity", "from_identity");
        activity.startActivityForResult(intent, 1);
	}

}
