/*
 * Opens the privacy policy from the mail form. The click is first logged under the activity's form
 * category and form name, with an empty last argument. PrivacyPolicyActivity is then started.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;

import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.PrivacyPolicyActivity;

public class PrivacyPolicyClickListener implements View.OnClickListener  {

    public final MailActivity activity;

    public PrivacyPolicyClickListener(MailActivity mailActivity) {
        activity = mailActivity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(
                activity.context,
                activity.formCategory,
                activity.formName,
                "button_press",
                "view_privacy_policy",
                "");
        final Intent intent = new Intent(activity.context, PrivacyPolicyActivity.class);
        activity.startActivity(intent);
    }
}
