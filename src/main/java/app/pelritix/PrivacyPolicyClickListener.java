/*
 * Records a privacy-policy button press under the summary screen's title, event name and vehicle
 * info, then opens PrivacyPolicyActivity.
 */
package app.pelritix;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.PrivacyPolicyActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

import app.analytics.AnalyticsTracker;

public class PrivacyPolicyClickListener implements View.OnClickListener {

  public final SchedulePelriTixSummary summary;

  public PrivacyPolicyClickListener(SchedulePelriTixSummary summary) {
    this.summary = summary;
  }

  @Override
  public void onClick(View v) {

    AnalyticsTracker.trackEvent(
            summary.context,
        summary.screenTitle,
        summary.analyticsEvent,
            "button_press",
        "view_privacy_policy",
        summary.vehicleInfo);

    Intent i2 = new Intent(summary.context, PrivacyPolicyActivity.class);
    // startActivity is used rather than startActivityForResult, so the summary screen gets nothing
    // back and stays underneath.
    summary.startActivity(i2);
  }

}
