/*
 * Handles step 2's cancel button: it logs the press, then closes the screen with a
 * "cancelButtonPressed" flag.
 */
package app.pelritix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep2;

import app.analytics.AnalyticsTracker;

public class Step2CancelListener implements View.OnClickListener {

  public final SchedulePelriTixStep2 activity;

  public Step2CancelListener(SchedulePelriTixStep2 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    AnalyticsTracker.trackEvent(
            activity.context,
        "My Garage - Schedule Service Guide",
        "schedule_service_guide",
            "button_press",
        "cancel",
        "");

    Intent resultIntent = new Intent();
    resultIntent.putExtra("cancelButtonPressed", true);
    // The result code is RESULT_OK, not RESULT_CANCELED, so the caller has to read the
    // "cancelButtonPressed" extra to tell a cancel from a normal return.
    activity.setResult(Activity.RESULT_OK, resultIntent);
    activity.finish();
  }

}
