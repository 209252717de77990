/*
 * Handles the profile screen's Next button: it logs the press, asks the activity to validate and
 * save, and closes the screen only when saving succeeds and no tutorial is due.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

import app.analytics.AnalyticsTracker;

public class ProfileNextClickListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileNextClickListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onClick(View view) {
        // The event is logged before validation, so failed attempts are counted too.
        AnalyticsTracker.trackEvent(this.activity.context, this.activity.screenName, this.activity.analyticsAction, "button_press", "Next", "");
        if (!this.activity.validateAndSave()) {
            return;
        }
        // When showTutorial is set, the activity stays open.
        if (!this.activity.showTutorial) {
            this.activity.finish();
        }
    }
}
