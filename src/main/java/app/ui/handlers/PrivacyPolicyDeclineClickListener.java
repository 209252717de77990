/*
 * Forwards a click to PrivacyPolicyFragment's static decline action for the fragment given at
 * construction; the clicked view itself is not used.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.PrivacyPolicyFragment;

/**
 * Declines the privacy policy for the given fragment.
 */
public class PrivacyPolicyDeclineClickListener implements View.OnClickListener {
    public final PrivacyPolicyFragment fragment;

    public PrivacyPolicyDeclineClickListener(PrivacyPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PrivacyPolicyFragment.declinePolicy(fragment);
    }
}
