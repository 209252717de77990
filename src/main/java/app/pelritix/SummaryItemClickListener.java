/*
 * Routes taps on the summary list by position; the row layout depends on whether a rental option
 * and a service advisor are present. When rentalType is anything but "none", row 0 toggles the
 * loaner. The service advisor row comes next when hasServiceAdvisor is set, at row 1 with a rental
 * row or row 0 without one. Every other row opens Notes.
 */
package app.pelritix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.Notes;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixServiceAdvisor;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixSummary;

import app.analytics.AnalyticsTracker;

public class SummaryItemClickListener implements AdapterView.OnItemClickListener {

  public final SchedulePelriTixSummary summary;

  public SummaryItemClickListener(SchedulePelriTixSummary summary) {
    this.summary = summary;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    // findViewById on the list searches all of its rows, not only the tapped one, so the first
    // toggle found is the one used.
    summary.toggleButton = (CompoundButton) adapterView.findViewById(R.id.ScheduleServiceItemToggle);

    // Example: with rentalType "none" and an advisor, row 0 opens the advisor list and row 1 opens
    // Notes. With a rental and no advisor, row 0 toggles the loaner and row 1 opens Notes.
    if(i == 0 && !summary.rentalType.equalsIgnoreCase("none")){

      AnalyticsTracker.trackEvent(
              summary.context,
          summary.screenTitle,
          summary.analyticsEvent,
              "button_press",
          "loaner",
          summary.vehicleInfo);

      // The toggle flips, and defaultFlag records the new state as the string "true" or "false".
      if(!summary.toggleButton.isChecked()){
        summary.toggleButton.setChecked(true);
        summary.defaultFlag = "true";
      }
      else {
        summary.toggleButton.setChecked(false);
        summary.defaultFlag = "false";
      }
    }
    else if ((summary.hasServiceAdvisor && i == 1 && !summary.rentalType.equalsIgnoreCase("none")) ||
             (summary.hasServiceAdvisor && summary.rentalType.equalsIgnoreCase("none") && i == 0)) {

      AnalyticsTracker.trackEvent(
              summary.context,
          summary.screenTitle,
          summary.analyticsEvent,
              "button_press",
          "service_advisor",
          summary.vehicleInfo);

      // show service advisor list
      Intent i2 = new Intent(summary, SchedulePelriTixServiceAdvisor.class);
      summary.startActivity(i2);
    }
    else {
      AnalyticsTracker.trackEvent(
              summary.context,
          summary.screenTitle,
          summary.analyticsEvent,
              "button_press",
          "notes",
          summary.vehicleInfo);

      Intent i2 = new Intent(summary, Notes.class);
      summary.startActivity(i2);
    }
  }

}
