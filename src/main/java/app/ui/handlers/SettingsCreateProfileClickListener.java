/*
 * Logs a create_profile button press under the Settings category, then opens ProfileActivity with
 * INTERNAL_SCREEN set to true.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

import app.data.UserPrefs;
import app.analytics.AnalyticsTracker;

public class SettingsCreateProfileClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public SettingsCreateProfileClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        UserPrefs.getFirstName(fragment.context).equals("");

        String eventType = "button_press";

        String action = "create_profile";

        AnalyticsTracker.trackEvent(fragment.context, "Settings",
                "settings", eventType, action, "");

        Intent profileIntent = new Intent(fragment.getActivity(), ProfileActivity.class);

        profileIntent.putExtra("INTERNAL_SCREEN", true);

        // Because the launch goes through the fragment, the result comes back to the fragment's
        // onActivityResult. Request code 7 tells this launch apart there.
        fragment.startActivityForResult(profileIntent, 7);
    }
}
