package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.ui.handlers.NotificationSettingsLoadTask;
import app.ui.handlers.NotificationSettingsTask;
import app.ui.handlers.NotificationToggleListener;

import java.util.HashMap;

/**
 * Sales, service and general offer notifications of this device: loaded from the server, and the
 * changed ones posted back when the screen is left.
 */
public class NotificationSettingsActivity extends AppCompatActivity {

    public Context context;
    public CompoundButton salesCheckBox;
    public CompoundButton serviceCheckBox;
    public CompoundButton generalCheckBox;
    public View loadingLayout;
    public HashMap<String, String> savedSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_notification_settings_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, "Notification Settings");

        getSupportActionBar();
        AppUtils.setupActionBar(this, true, getString(R.string.notification_settings_title));

        salesCheckBox = (CompoundButton) findViewById(R.id.notificationSettingsSales);
        serviceCheckBox = (CompoundButton) findViewById(R.id.notificationSettingsService);
        generalCheckBox = (CompoundButton) findViewById(R.id.notificationSettingsGeneral);
        loadingLayout = findViewById(R.id.notificationSettingsLoadingLayout);

        // Nothing saved until the load task has read the server's settings
        savedSettings = new HashMap<String, String>();

        // The loading layout stays visible while NotificationSettingsLoadTask reads the server's
        // settings.
        loadingLayout.setVisibility(View.VISIBLE);
        new NotificationSettingsLoadTask(this, null).execute();
    }

    /**
     * Sets the switches from the loaded settings ("true"/"false" by setting type); a type the
     * server has no value for is on. The toggle listener is set after, so only the user's changes
     * are tracked.
     */
    public static void applySettings(NotificationSettingsActivity activity, HashMap<String, String> settings) {
        // Example: {"sales":"false"} turns sales off and leaves service and general on.
        // parseBoolean accepts only "true" in any case, so "1" or "yes" mean off.
        activity.salesCheckBox.setChecked(!settings.containsKey("sales") || Boolean.parseBoolean(settings.get("sales")));
        activity.serviceCheckBox.setChecked(!settings.containsKey("service") || Boolean.parseBoolean(settings.get("service")));
        activity.generalCheckBox.setChecked(!settings.containsKey("general") || Boolean.parseBoolean(settings.get("general")));

        // One listener instance is shared by all three switches.
        NotificationToggleListener toggleListener = new NotificationToggleListener(activity);
        activity.salesCheckBox.setOnCheckedChangeListener(toggleListener);
        activity.serviceCheckBox.setOnCheckedChangeListener(toggleListener);
        activity.generalCheckBox.setOnCheckedChangeListener(toggleListener);
    }

    /**
     * Posts the changed settings; the task closes the screen when done.
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the screen stays open until the task finishes it.
        new NotificationSettingsTask(this, null).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button takes the same path as back, so changes are posted either way.
            new NotificationSettingsTask(this, null).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
