/*
 * Hosts PrivacyPolicyFragment in privacyPolicyContainer and passes on the caller's
 * displayAcceptDeclineButtons flag as a fragment argument. The fragment sets the result and closes
 * this activity when a choice is made.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;

/**
 * Hosts the privacy policy. With the extra displayAcceptDeclineButtons the policy shows accept and
 * decline buttons and the screen returns RESULT_OK with the boolean extra termsAccepted.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_privacy_policy_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, "Privacy Policy");
        AppUtils.setupActionBar(this, true, "Privacy Policy");

        // The fragment is added only on first creation. After a recreation such as a rotation, the
        // fragment manager restores the fragment already added, and adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
            Bundle args = new Bundle();
            // A missing extra reads as false, so the buttons stay hidden unless the caller asks
            // for them.
            args.putBoolean("displayAcceptDeclineButtons", getIntent().getBooleanExtra("displayAcceptDeclineButtons", false));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.privacyPolicyContainer, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving through up sets no result, so a caller waiting for one gets RESULT_CANCELED
            // and no termsAccepted extra.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
