/*
 * Records a Facebook-load button press in analytics, then clicks the activity's Facebook login
 * button in code so that button's own login flow runs.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

import app.analytics.AnalyticsTracker;

public class FacebookButtonClickListener implements View.OnClickListener {

    public final ProfileActivity activity;

    public FacebookButtonClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(activity.context, activity.screenName, activity.analyticsAction, "button_press", "load_from_facebook", "");
        activity.facebookLoginButton.performClick();
    }
}
