/*
 * Extends the inventory count task to act on its result. A count of zero shows a not-available
 * alert; any other count opens the inventory list as a search, using the holder's query string and
 * the count.
 */
package app.ui.holders;

import android.content.Intent;

import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;

import app.analytics.AppUtils;
import app.vehicle.tasks.InventoryCountTask;

public class InventorySearchTask extends InventoryCountTask {
    public final PostBoardViewHolder fragment;

    public InventorySearchTask(PostBoardViewHolder fragment, PushDetailClickListener listener) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        Integer vehicleCount = (Integer)result;
        if (vehicleCount == 0) {
            AppUtils.showAlert(fragment.context, "Not Available", "The vehicle(s) you are looking for are no longer available. Please contact us for similar inbound vehicles and specials.");
        }
        else {
            Intent intent = new Intent(fragment.context, InventoryListViewActivity.class);
            // The query string is read from the holder at this point, so pushBoardTitle must still
            // hold the string the click built.
            intent.putExtra("appendString", fragment.pushBoardTitle);
            intent.putExtra("newOrUsed", "all");
            intent.putExtra("isSearch", true);
            intent.putExtra("numOfVehicles", vehicleCount.intValue());
            fragment.context.startActivity(intent);
        }
        super.onPostExecute(result);
    }
}
