/*
 * Logs a notification-settings tap and opens the notification settings screen, using the
 * fragment's activity as the intent's context and the fragment to start it.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;
import com.ralvolor.dealerapp.pro.ui.NotificationSettingsActivity;

public class NotificationSettingsClickListener implements View.OnClickListener {

  public final SettingsFragment host;

  public NotificationSettingsClickListener(SettingsFragment host) {
    this.host = host;
  }

  public void onClick(View v) {
    AnalyticsTracker.trackEvent(host.context, "Settings", "settings", "button_press", "notification_settings", "");
    Intent i = new Intent(host.getActivity(), NotificationSettingsActivity.class);
    host.startActivity(i);
  }
}
