/*
 * Logs an add-vehicle tap under the mail form's own analytics category and name, then starts a VIN
 * entry chooser tied to the mail activity with the tag "mail_activity".
 */
package app.ui.handlers;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.analytics.VinEntryChooser;
import com.ralvolor.dealerapp.pro.ui.MailActivity;

public class MailAddVehicleClickListener implements View.OnClickListener {

  public final MailActivity activity;

  public MailAddVehicleClickListener(MailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    AnalyticsTracker.trackEvent(activity.context, activity.formCategory, activity.formName, "button_press", "add_vehicle", "");
    new VinEntryChooser(activity, "mail_activity");
  }
}
