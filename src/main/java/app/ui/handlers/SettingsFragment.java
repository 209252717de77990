/*
 * Settings screen fragment that wires the identity, notification and update-check rows to their
 * click listeners, shows a debug row only for one fixed stored phone value, and keeps the profile
 * label in step with the saved name. context is set in onActivityCreated, so refreshIdentityText
 * works only after that has run. onActivityResult drives the profile and log-in flow: result 5, or
 * a static screenState of 5, refreshes the name, and result 7 opens the log-in screen at most
 * once, guarded by loginPending.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.customform.actions.CustomScreenFormFragment;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import androidx.fragment.app.Fragment;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.CustomScreenActivity;

public class SettingsFragment extends Fragment {
    public boolean loginPending;
    public Context context;
    public CustomScreenActivity screen;
    public LinearLayout loadingLayout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        // With no container there is nothing to attach to, so the fragment gets no view.
        if (viewGroup == null) {
            return null;
        }
        return layoutInflater.inflate(R.layout.pro_settings_fragment, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();	// Get the activity context.

        // Track screen views here.
        AnalyticsTracker.trackScreenView(context, "Settings");
        com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("Settings");

        // Load the current dealer location.
        LocationHelper.getCurrentLocation(context);

        // This instance is used only for its class when building the log-in intent.
        screen = new CustomScreenActivity();
        RelativeLayout identityBtn = getActivity().findViewById(R.id.settings_identity_button);
        // Use their first and last name if it is available.
        refreshIdentityText();
        identityBtn.setOnClickListener(new SettingsCreateProfileClickListener(this));

        TextView pushTextView = getActivity().findViewById(R.id.settings_push_message_text);
        RelativeLayout pushBtn = getActivity().findViewById(R.id.settings_push_message_btn);
        pushBtn.setOnClickListener(new NotificationSettingsClickListener(this));

        // Set a click listener for check update button.
        RelativeLayout checkUpdateBtn = getActivity().findViewById(R.id.settings_check_update_btn);
        checkUpdateBtn.setOnClickListener(new UpdateCheckClickListener(this));

        // The debug row and its border stay hidden unless the stored phone equals this exact
        // string.
        if (UserPrefs.getPhone(context).equals("999999999")) {
            // Show the debug button and its border.
            RelativeLayout debugLayout = getActivity().findViewById(R.id.settings_debug_btn);
            LinearLayout debugLineBreak = getActivity().findViewById(R.id.settings_debug_border);
            debugLayout.setVisibility(View.VISIBLE);
            debugLineBreak.setVisibility(View.VISIBLE);

            debugLayout.setOnClickListener(new DebugButtonListener(this));
        }

        loadingLayout = getActivity().findViewById(R.id.proSettingsLoadingLayout);
    }

    /**
     * The label is replaced only when a first name is saved, so with a first name and no last name
     * it reads "Edit Profile: " + first name + " "; with no first name the layout's own text
     * stays.
     */
    public final void refreshIdentityText() {
        String firstName = UserPrefs.getFirstName(context);
        String lastName = UserPrefs.getLastName(context);
        if (!firstName.equals("")) {
            TextView numTextView = getActivity().findViewById(R.id.settings_identity_text);
            numTextView.setText("Edit Profile: " + firstName + " " + lastName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Based on the completion of the custom screen activity.
        if (resultCode == 5 || CustomScreenActivity.screenState == 5) {
            CustomScreenActivity.screenState = 0;
            CustomScreenFormFragment.finishOnBack = false;

            // Refresh the name text.
            refreshIdentityText();

        } else if (resultCode == 7) {
            // loginPending stops a repeated result 7 from opening a second log-in screen.
            if (!loginPending) {
                loginPending = true;

                // Pop up the log in form.
                CustomScreenFormFragment.finishOnBack = true;

                // The "log-in" value under screenData tells CustomScreenActivity which screen to
                // show.
                Intent loginIntent = new Intent(getContext(), screen.getClass());
                loginIntent.putExtra(CustomScreenActivity.screenData, "log-in");
                // Request code 5 sends the log-in result back into this method.
                startActivityForResult(loginIntent, 5);
            }
        } else if (requestCode == 1) {
            // Request code 1 results with no other match only refresh the name label.
            refreshIdentityText();
        }
    }
}
