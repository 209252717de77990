/*
 * Switches the drop-off screen to its left tab, the message center. It styles the left button as
 * selected, shows the chat view, hides the service item and scroll views, and then logs the tap.
 */
package app.ui.handlers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import app.analytics.AnalyticsTracker;
import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

public class VirtualServiceClickListener implements View.OnClickListener {

  public final VehicleDropOffActivity activity;

  public VirtualServiceClickListener(VehicleDropOffActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View arg0) {
    VehicleDropOffActivity.selectTab(activity, "left");
    activity.leftButtonText.setTypeface(null, Typeface.BOLD);
    activity.leftButtonText.setTextColor(Color.WHITE);
    activity.leftButtonLayout.setBackgroundColor(Color.BLACK);

    activity.chatView.setVisibility(View.VISIBLE);
    activity.serviceItemsLayout.setVisibility(View.INVISIBLE);
    activity.scrollView.setVisibility(View.INVISIBLE);

    // The message entry is shown only once the activity has marked itself initialized.
    if(activity.initialized)
      activity.showMessageEntry();

    AnalyticsTracker.trackEvent(activity.context, "My Garage - Virtual Service Manager", "my_garage_virtual_service_manager", "button_press", "message_center", activity.trackingParams);
  }
}
