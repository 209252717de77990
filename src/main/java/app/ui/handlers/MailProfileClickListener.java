/*
 * Handles the profile button on the mail screen. It logs an analytics event, then opens
 * ProfileActivity for a result, passing MailActivity.typeOfMessage along.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

import app.data.UserPrefs;
import app.analytics.AnalyticsTracker;

public class MailProfileClickListener implements View.OnClickListener {
    public final MailActivity activity;

    public MailProfileClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The branch only picks the logged action label, "edit_profile" or "create_profile". The
        // intent below is the same either way.
        if (UserPrefs.getFirstNameOr(activity.context, "9999") != "9999") {

            AnalyticsTracker.trackEvent(activity.context, activity.formCategory, activity.formName, "button_press", "edit_profile", "");

        } else {

            AnalyticsTracker.trackEvent(activity.context, activity.formCategory, activity.formName, "button_press", "create_profile", "");

        }

        Intent editProfileIntent = new Intent(activity, ProfileActivity.class);

        editProfileIntent.putExtra("typeOfMessage", MailActivity.typeOfMessage);

        // Request code 102 marks this result when ProfileActivity returns to MailActivity.
        activity.startActivityForResult(editProfileIntent, 102);
    }
}
