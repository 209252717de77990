/*
 * Handles step 3's cancel button the same way as step 2: it logs the press and closes the screen
 * with RESULT_OK and "cancelButtonPressed" set to true.
 */
package app.pelritix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep3;

import app.analytics.AnalyticsTracker;

public class Step3CancelListener implements View.OnClickListener {

  public final SchedulePelriTixStep3 activity;

  public Step3CancelListener(SchedulePelriTixStep3 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {

    // Analytics uses the static SchedulePelriTixStep3.context rather than the activity held in the
    // field.
    AnalyticsTracker.trackEvent(
            SchedulePelriTixStep3.context,
        "My Garage - Schedule Service Guide",
        "schedule_service_guide",
            "button_press",
        "cancel",
        "");

    Intent resultIntent = new Intent();
    resultIntent.putExtra("cancelButtonPressed", true);
    activity.setResult(Activity.RESULT_OK, resultIntent);
    activity.finish();
  }

}
