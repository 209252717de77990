/*
 * Lets the welcome screen go on to login only after the terms checkbox is ticked; otherwise it
 * shows a toast and stays put.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import com.ralvolor.dealerapp.pro.ui.WelcomeActivity;

/**
 * Welcome screen click listener that starts the login once the terms are accepted.
 */
public class WelcomeProceedClickListener implements View.OnClickListener {

    public final WelcomeActivity activity;

    public WelcomeProceedClickListener(WelcomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The checkbox is read at click time, so ticking it after a refusal lets the next click
        // through.
        if (activity.acceptTermsBox.isChecked()) {
            activity.startLogin();
        } else {
            Toast.makeText(activity.context,"You must accept terms and conditions to proceed.",Toast.LENGTH_LONG).show();
        }
    }
}
