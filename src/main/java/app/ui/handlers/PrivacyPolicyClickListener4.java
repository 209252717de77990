/*
 * A click listener that hands every click to the static PrivacyPolicyFragment.acceptPolicy, for
 * the fragment given at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.PrivacyPolicyFragment;

public class PrivacyPolicyClickListener4 implements View.OnClickListener {
    public final PrivacyPolicyFragment fragment;

    public PrivacyPolicyClickListener4(PrivacyPolicyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PrivacyPolicyFragment.acceptPolicy(fragment);
    }
}
