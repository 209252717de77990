/*
 * Opens the privacy policy from the welcome screen with accept and decline buttons shown. It is
 * started for a result with request code 2, so the activity's result handling must match on that
 * code.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.PrivacyPolicyActivity;
import com.ralvolor.dealerapp.pro.ui.WelcomeActivity;

public class PrivacyPolicyClickListener3 implements View.OnClickListener {

    public final WelcomeActivity activity;

    public PrivacyPolicyClickListener3(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // opened for a result so the accept/decline choice comes back
        Intent intent = new Intent(activity.context, PrivacyPolicyActivity.class);
        // The extra is read by PrivacyPolicyActivity under this exact key.
        intent.putExtra("displayAcceptDeclineButtons", true);
        activity.startActivityForResult(intent, 2);
    }

}
