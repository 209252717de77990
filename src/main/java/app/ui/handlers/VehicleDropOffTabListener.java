package app.ui.handlers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import app.analytics.AnalyticsTracker;

import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

/**
 * Switches the drop-off screen to its right tab, the service items view with chat.
 */
public class VehicleDropOffTabListener implements View.OnClickListener {
    public final VehicleDropOffActivity activity;

    public VehicleDropOffTabListener(VehicleDropOffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Select the right tab.
        VehicleDropOffActivity.selectTab(activity, "right");

        // Make the right button match the selected one.
        activity.rightButtonText.setTypeface(null, Typeface.BOLD);
        activity.rightButtonText.setTextColor(Color.WHITE);
        activity.rightButtonLayout.setBackgroundColor(Color.BLACK);

        // Hide the bottom area.
        activity.chatView.setVisibility(View.INVISIBLE);

        // Show the service items and the scroll view.
        activity.serviceItemsLayout.setVisibility(View.VISIBLE);
        activity.scrollView.setVisibility(View.VISIBLE);
        activity.showChat();

        // Track the selected tab.
        AnalyticsTracker.trackEvent(activity.context, "My Garage - Virtual Service Manager", "my_garage_virtual_service_manager", "button_press", "service_items", activity.trackingParams);
    }
}
