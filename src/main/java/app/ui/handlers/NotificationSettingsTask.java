/*
 * Saves the sales, service and general notification toggles to the server in the background, then
 * closes the settings screen. onPreExecute first fades in a loading layout. doInBackground
 * compares each checkbox with its string value in savedSettings and sends an update only where the
 * two differ. onPostExecute then finishes the activity through its context.
 */
package app.ui.handlers;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.NotificationSettingsActivity;

import app.analytics.CustomerApi;

/**
 * AsyncTask for execution server-side requests on the Notification Settings Activity
 */
public class NotificationSettingsTask extends AsyncTask<Void, Void, Void> {
    public final NotificationSettingsActivity activity;

    public NotificationSettingsTask(NotificationSettingsActivity activity,
                                        NotificationToggleListener toggleListener){
        this.activity = activity;
    }

    /**
     * The checkboxes are read here, off the main thread, which is what the WrongThread suppression
     * covers.
     */
    @SuppressLint("WrongThread")
    @Override
    public Void doInBackground(Void... params) {
        // Set the thread name so it is easier to track in thread list
        Thread.currentThread().setName("NotificationSettingsActivity - postSelectionsToDevCenter (AsyncTask)");

        // Write changes only if their states differ from their saved values
        if (activity.savedSettings.containsKey("sales")) {
            // Saved values are strings, and parseBoolean treats anything other than a
            // case-insensitive "true" as false. So a saved "yes" counts as off, and a checked box
            // would be sent as true.
            if (activity.salesCheckBox.isChecked() != Boolean.parseBoolean(
                    activity.savedSettings.get("sales"))) {
                CustomerApi.updateSetting(activity.context, "sales",
                        String.valueOf(activity.salesCheckBox.isChecked()));
            }
        } else {
            // With no saved value, only an unchecked box is sent, as "false"; a checked box sends
            // nothing.
            if (!activity.salesCheckBox.isChecked()) {
                CustomerApi.updateSetting(activity.context, "sales", "false");
            }
        }

        // Same rule as for sales, applied to the service key.
        if (activity.savedSettings.containsKey("service")) {
            if (activity.serviceCheckBox.isChecked() != Boolean.parseBoolean(
                    activity.savedSettings.get("service"))) {
                CustomerApi.updateSetting(activity.context, "service",
                        String.valueOf(activity.serviceCheckBox.isChecked()));
            }
        } else {
            if (!activity.serviceCheckBox.isChecked()) {
                CustomerApi.updateSetting(activity.context, "service", "false");
            }
        }

        // Same rule again, for the general key.
        if (activity.savedSettings.containsKey("general")) {
            if (activity.generalCheckBox.isChecked() != Boolean.parseBoolean(
                    activity.savedSettings.get("general"))) {
                CustomerApi.updateSetting(activity.context, "general",
                        String.valueOf(activity.generalCheckBox.isChecked()));
            }
        } else {
            if (!activity.generalCheckBox.isChecked()) {
                CustomerApi.updateSetting(activity.context, "general", "false");
            }
        }

        return null;
    }

    /**
     * Runs only after every update call in doInBackground has returned, so the screen closes once
     * the requests have been made.
     */
    @Override
    public void onPostExecute(Void nothing) {

        ((AppCompatActivity)activity.context).finish();

        super.onPostExecute(nothing);
    }

    @Override
    public void onPreExecute() {
        // Made visible before the background work starts and never hidden again, since the
        // activity is finished afterwards.
        activity.loadingLayout.setVisibility(View.VISIBLE);

        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in_anim);
        activity.loadingLayout.startAnimation(animation);

        super.onPreExecute();
    }


}
