package app.ui.handlers;

import android.os.AsyncTask;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.model.DealerSettings;
import app.dealer.inventory.LocationHelper;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;
import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

/**
 * Opens inventory for a push message: the location's inventory URL if set, otherwise a search
 * built from the message fields.
 */
public class PushMessageInventoryListener implements View.OnClickListener {

    public final PushMessage message;
    public final PushMessageDetailActivity activity;

    public PushMessageInventoryListener(PushMessageDetailActivity activity, PushMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        DealerSettings currentInfo = LocationHelper.getCurrentLocation(activity.context);

        // Use the inventory URL if one exists.
        if(currentInfo.inventoryUrl != null && currentInfo.inventoryUrl.length() > 0) {
            AppUtils.openWebView(activity.context, currentInfo.inventoryUrl, "");
        } else {
            // Build the inventory search parameters.
            activity.inventoryParams = "";

            // Add the vehicle id if it is present in the message.
            if(message.inventoryId != null && !message.inventoryId.equalsIgnoreCase("")) {
                // Add the inventory ID to the end of the inventory URL.
                activity.inventoryParams += "&inventory_id=" + AppUtils.getInventoryParam(activity.context, message.inventoryId);
            }
            // Search on the vin or stock if present, otherwise on the other parameters.
            if((message.vin != null && !message.vin.equalsIgnoreCase("")) || (message.stockNumber != null && !message.stockNumber.equalsIgnoreCase(""))) {
                // If the vin was sent with the message, add it to the deal URL.
                if(message.vin != null && !message.vin.equalsIgnoreCase("")) {
                    activity.inventoryParams += "&vin=" + message.vin;
                }
                // If the stock was sent with the message, add it to the deal URL.
                if(message.stockNumber != null && !message.stockNumber.equalsIgnoreCase("")) {
                    activity.inventoryParams += "&stock=" + message.stockNumber;
                }
            } else {
                // Look in the message for some searchable information.
                if(message.newUsed != null && !message.newUsed.equalsIgnoreCase("")) {
                    // If the type was sent with the message, add it to the deal URL.
                    activity.inventoryParams += "&new_used=" + message.newUsed;
                }
                if(message.make != null && !message.make.equalsIgnoreCase("")) {
                    // If the make was sent with the message, add it to the deal URL.
                    String testablePush = message.make.replace("&", "%26");
                    activity.inventoryParams += "&make=" + testablePush;
                }
                if(message.model != null && !message.model.equalsIgnoreCase("")) {
                    // If the model was sent with the message, add it to the deal URL.
                    String testablePush = message.model.replace("&", "%26");
                    activity.inventoryParams += "&model=" + testablePush;
                }
                if(message.year != null && !message.year.equalsIgnoreCase("")) {
                    // If the year was sent with the message, add it to the deal URL.
                    activity.inventoryParams += "&year=" + message.year;
                }
            }

            // Encode the spaces.
            activity.inventoryParams = activity.inventoryParams.replace(" ", "%20");

            // The tracked label ends with the same search parameters sent to the task.
            AnalyticsTracker.trackEvent(activity.context, "Push Messages", "push_message_detail", "button_press", "inventory", "messageId=" + activity.pushMessage.messageId + "/subject=" + activity.pushMessage.subject + activity.inventoryParams);

            AsyncTask taskToLaunch = new LaunchInventoryTask(activity, null);
            taskToLaunch.execute(activity.context, activity.inventoryParams);
        }
    }
}
