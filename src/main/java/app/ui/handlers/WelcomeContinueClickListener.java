package app.ui.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;
import com.ralvolor.dealerapp.pro.ui.WelcomeActivity;

/**
 * Welcome screen click listener that opens the profile once the terms are accepted.
 */
public class WelcomeContinueClickListener implements View.OnClickListener {

    public final WelcomeActivity activity;

    public WelcomeContinueClickListener(WelcomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The profile opens only with the terms box checked; otherwise a toast is shown and
        // nothing else changes.
        if (activity.acceptTermsBox.isChecked()) {
            activity.welcomeShown = true;
            // Start profile activity with the flag to hide the navigation bar
            Intent profile = new Intent(activity.context, ProfileActivity.class);
            // Asks the profile screen to hide its navigation bar; the result returns to the
            // welcome screen under request code 1.
            profile.putExtra("HIDE_NAVIGATION_BAR", true);
            activity.startActivityForResult(profile, 1);
        } else {
            Toast.makeText(activity.context,"You must accept terms and conditions to proceed.",Toast.LENGTH_LONG).show();
        }
    }
}
