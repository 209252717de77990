/*
 * Handles the inventory button of a push message row. If the current location has a non-empty
 * inventory URL, that page opens in a web view. Otherwise the message's vehicle fields become a
 * query string stored in the holder's pushBoardTitle, and an analytics event is logged.
 * InventorySearchTask then counts the matching vehicles and later reads that same field back.
 */
package app.ui.holders;

import android.view.View;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.analytics.AnalyticsTracker;
import app.model.DealerSettings;

public class InventorySearchClickListener implements View.OnClickListener {
    public final PostBoardViewHolder fragment;
    public final PushMessage message;

    public InventorySearchClickListener(PostBoardViewHolder fragment, PushMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // Handle Inventory Search command action
        DealerSettings settings = LocationHelper.getCurrentLocation(fragment.context);
        String schedUrl = settings.inventoryUrl;
        if ((schedUrl != null) && (schedUrl.length() > 0)) {
            AppUtils.openWebView(fragment.context, settings.inventoryUrl, "");
        }
        else {
            // Each parameter is added with a leading ampersand. The field is reset first so
            // parameters from an earlier click are not carried over.
            fragment.pushBoardTitle = "";
            if ((message.inventoryId != null) && (!message.inventoryId.equalsIgnoreCase(""))) {
                fragment.pushBoardTitle = (fragment.pushBoardTitle + "&inventory_id=" + AppUtils.getInventoryParam(fragment.context, message.inventoryId));
            }

            // A VIN or stock number takes precedence: when either is present, new/used, make,
            // model and year are ignored.
            if (((message.vin != null) && (!message.vin.equalsIgnoreCase(""))) || ((message.stockNumber != null) && (!message.stockNumber.equalsIgnoreCase(""))))
            {
                if ((message.vin != null) && (!message.vin.equalsIgnoreCase(""))) {
                    fragment.pushBoardTitle = (fragment.pushBoardTitle + "&vin=" + message.vin);
                }
                if ((message.stockNumber != null) && (!message.stockNumber.equalsIgnoreCase(""))) {
                    fragment.pushBoardTitle = (fragment.pushBoardTitle + "&stock=" + message.stockNumber);
                }
            }
            else {
                if ((message.newUsed != null) && (!message.newUsed.equalsIgnoreCase(""))) {
                    fragment.pushBoardTitle = (fragment.pushBoardTitle + "&new_used=" + message.newUsed);
                }
                if ((message.make != null) && (!message.make.equalsIgnoreCase(""))) {
                    // Ampersands in make and model are escaped as %26 so they are not read as
                    // parameter separators.
                    fragment.pushBoardTitle = (fragment.pushBoardTitle + "&make=" + message.make.replace("&", "%26"));
                }
                if ((message.model != null) && (!message.model.equalsIgnoreCase(""))) {
                    fragment.pushBoardTitle = (fragment.pushBoardTitle + "&model=" + message.model.replace("&", "%26"));
                }
                if ((message.year != null) && (!message.year.equalsIgnoreCase(""))) {
                    fragment.pushBoardTitle = (fragment.pushBoardTitle + "&year=" + message.year);
                }
            }

            // Spaces are encoded last, across the whole string. For example, VIN 1AB and stock S
            // 12 give &vin=1AB&stock=S%2012.
            fragment.pushBoardTitle = fragment.pushBoardTitle.replace(" ", "%20");
            AnalyticsTracker.trackEvent(fragment.context, "Push Messages", "push_messages_list", "button_press", "inventory", "message_id=" + message.messageId + "/subject=" + message.subject + fragment.pushBoardTitle);

            // The context and the finished query string are passed as task parameters. The task's
            // result handler also reads pushBoardTitle from the holder.
            new InventorySearchTask(fragment, null).execute(new Object[]{fragment.context, fragment.pushBoardTitle});
        }
    }
}
