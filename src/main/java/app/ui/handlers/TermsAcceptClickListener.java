/*
 * Handles the accept button on the welcome screen. GuestLoginTask starts only when the terms
 * checkbox is ticked; otherwise a long toast explains why nothing happened.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import com.ralvolor.dealerapp.pro.ui.WelcomeActivity;

public class TermsAcceptClickListener implements View.OnClickListener {
    public final WelcomeActivity activity;

    public TermsAcceptClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.acceptTermsBox.isChecked()) {
            new GuestLoginTask(activity, null).execute(new Void[0]);
        } else {
            Toast.makeText(activity.context, "You must accept terms and conditions to proceed.", Toast.LENGTH_LONG).show();
        }
    }
}
