/*
 * Counts matching inventory through InventoryCountTask before opening the inventory list from a
 * push message. The view-vehicles button is made unclickable while counting. A count of zero shows
 * a not-available alert; any other count opens InventoryListViewActivity with the message's
 * inventory query and makes the button clickable again.
 */
package app.ui.handlers;

import android.content.Intent;

import app.analytics.AppUtils;
import app.vehicle.tasks.InventoryCountTask;

import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;

public class LaunchInventoryTask extends InventoryCountTask {
    public final PushMessageDetailActivity activity;

    public LaunchInventoryTask(final PushMessageDetailActivity mActivity, final PushVideoItemClickListener pushVideoItemClickListener) {
        activity = mActivity;
    }

    public void onPostExecute(Object result) {
        Integer numOfVehicles = (Integer) result;

        if (numOfVehicles == 0) {
            AppUtils.showAlert(activity.context, "Not Available", "The vehicle(s) you are looking for are no longer available. Please contact us for similar inbound vehicles and specials.");
        } else {
            Thread.currentThread().setName("PushMessageDetailActivity - LaunchInventoryAsync (AsyncTask)");
            Intent invIntent = new Intent(activity.context, InventoryListViewActivity.class);
            // appendString carries the activity's inventory query, newOrUsed is fixed to all,
            // isSearch to true, and the count found here is passed on as numOfVehicles.
            invIntent.putExtra("appendString", activity.inventoryParams);
            invIntent.putExtra("newOrUsed", "all");
            invIntent.putExtra("isSearch", true);
            invIntent.putExtra("numOfVehicles", numOfVehicles);
            activity.context.startActivity(invIntent);
            // re-enable the button
            activity.viewVehiclesButton.setClickable(true);
        }
    }

    public void onPreExecute() {
        // disable the button so it doesn't get pressed when the inventory is being counted
        activity.viewVehiclesButton.setClickable(false);
        super.onPreExecute();
    }
}
