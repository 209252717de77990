/*
 * Checked-change handler for the notification toggles that reports each flip as an analytics
 * event. The button's string tag picks the category: "0" is sales, "1" is service and "2" is
 * general. The checked state picks the enabled or disabled suffix.
 */
package app.ui.handlers;

import android.util.Log;
import android.widget.CompoundButton;

import app.analytics.AnalyticsTracker;
import com.ralvolor.dealerapp.pro.ui.NotificationSettingsActivity;

public class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationSettingsActivity activity;

    public NotificationToggleListener(NotificationSettingsActivity a){
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stays empty for any other tag, and the event is still sent with an empty action.
        String action = "";
        // The tag must be a String: any other type fails this cast, and a null tag fails at the
        // first equalsIgnoreCase.
        String tag = (String) buttonView.getTag();

        if(isChecked){
            if(tag.equalsIgnoreCase("0")){
                Log.d("TEST", "Sales checked on");
                action = "sales_offers_enabled";
            }
            else if(tag.equalsIgnoreCase("1")) {
                Log.d("TEST", "SERVICE checked on");
                action = "service_offers_enabled";
            }
            else if(tag.equalsIgnoreCase("2")) {
                Log.d("TEST", "GENERAL checked on");
                action = "general_offers_enabled";
            }
        }
        else{
            if(tag.equalsIgnoreCase("0")){
                Log.d("TEST", "Sales checked off");
                action = "sales_offers_disabled";
            }
            else if(tag.equalsIgnoreCase("1")) {
                Log.d("TEST", "SERVICE checked off");
                action = "service_offers_disabled";
            }
            else if(tag.equalsIgnoreCase("2")) {
                Log.d("TEST", "GENERAL checked off");
                action = "general_offers_disabled";
            }
        }
        // Example: unchecking the toggle tagged "1" sends the action service_offers_disabled under
        // the Notification Settings screen.
        AnalyticsTracker.trackEvent(activity.context, "Notification Settings", "notification_settings", "button_press", action, "");
    }
}
