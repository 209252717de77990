/*
 * Handles the select-location button on a mail form. It logs a button_press analytics event under
 * the form's category and name. Then it opens PreferredLocationSelectorActivity through the
 * activity's context, not for a result, so no choice comes back here.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.PreferredLocationSelectorActivity;

import app.analytics.AnalyticsTracker;

public class MailSelectLocationListener implements View.OnClickListener {
    public final MailActivity activity;

    public MailSelectLocationListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The last argument is an empty string, so this event carries no extra detail.
        AnalyticsTracker.trackEvent(activity.context, activity.formCategory, activity.formName, "button_press", "select_location", "");
        Intent intent = new Intent(activity.context, PreferredLocationSelectorActivity.class);
        activity.context.startActivity(intent);
    }
}
