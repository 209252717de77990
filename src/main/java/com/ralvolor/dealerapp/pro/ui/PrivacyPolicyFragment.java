/*
 * Shows the privacy policy page in a WebView, with accept and decline buttons when
 * displayAcceptDeclineButtons is set. onCreateView reads the argument, wires the two button
 * listeners, gives the accept listener to the web view client as well and loads getPolicyUrl.
 * finishWithChoice logs the choice, returns it as the termsAccepted extra and finishes the host
 * activity. acceptPolicy and declinePolicy are static wrappers around it.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.ui.handlers.PrivacyPolicyClickListener4;
import app.ui.handlers.PrivacyPolicyDeclineClickListener;
import app.ui.handlers.PrivacyPolicyWebViewClient;

/**
 * The privacy policy page of the app (appcenter /api/privacy_policy) in a WebView, with accept and
 * decline buttons when the argument displayAcceptDeclineButtons is set.
 */
public class PrivacyPolicyFragment extends Fragment {

    public WebView webView;
    public Button acceptButton;
    public Button declineButton;
    public View buttonsLayout;
    public boolean displayAcceptDeclineButtons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pro_privacy_policy_fragment, container, false);

        // getArguments is null when the fragment was made without arguments, and that case counts
        // as false.
        displayAcceptDeclineButtons = getArguments() != null && getArguments().getBoolean("displayAcceptDeclineButtons", false);

        webView = (WebView) view.findViewById(R.id.privacyPolicyWebView);
        acceptButton = (Button) view.findViewById(R.id.privacyPolicyAccept);
        declineButton = (Button) view.findViewById(R.id.privacyPolicyDecline);
        buttonsLayout = view.findViewById(R.id.privacyPolicyButtons);

        // One accept listener instance serves both the button and the web view client.
        PrivacyPolicyClickListener4 acceptListener = new PrivacyPolicyClickListener4(this);
        acceptButton.setOnClickListener(acceptListener);
        declineButton.setOnClickListener(new PrivacyPolicyDeclineClickListener(this));
        buttonsLayout.setVisibility(displayAcceptDeclineButtons ? View.VISIBLE : View.GONE);

        webView.setWebViewClient(new PrivacyPolicyWebViewClient(this, acceptListener));
        webView.loadUrl(getPolicyUrl());

        return view;
    }

    public final String getPolicyUrl() {
        // The URL is built from three string resources, in the form
        // <appcenter>/api/privacy_policy?api_key=<api_key>&bundle_id=<bundle_id>. getString needs
        // the fragment to be attached, which it is during onCreateView.
        return getString(R.string.appcenter) + "/api/privacy_policy?api_key=" + getString(R.string.api_key)
                + "&bundle_id=" + getString(R.string.bundle_id);
    }

    /**
     * Returns the choice to the caller (termsAccepted) and closes the screen.
     */
    public final void finishWithChoice(boolean accepted) {
        Activity activity = getActivity();
        // A detached fragment has no activity, and in that case nothing is logged and no result is
        // set.
        if (activity == null) {
            return;
        }
        AnalyticsTracker.trackEvent(activity, "Privacy Policy", "privacy_policy", "button_press",
                accepted ? "accept" : "decline", "");
        Intent data = new Intent();
        data.putExtra("termsAccepted", accepted);
        // Accept and decline both return RESULT_OK, so the caller must read termsAccepted to tell
        // them apart.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public static void acceptPolicy(PrivacyPolicyFragment fragment) {
        fragment.finishWithChoice(true);
    }

    public static void declinePolicy(PrivacyPolicyFragment fragment) {
        fragment.finishWithChoice(false);
    }
}
