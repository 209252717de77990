/*
 * Finishes a search once InventoryCountTask delivers a count. It opens InventoryListViewActivity
 * with the search query, an all filter, a search flag and the count, then records the chosen
 * options, hides the loading view and closes the search screen.
 */
package app.inventory.detail;

import android.content.Context;
import android.content.Intent;

import app.analytics.AnalyticsTracker;
import app.vehicle.tasks.InventoryCountTask;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.InventorySearchActivity;

public class SearchResultTask extends InventoryCountTask {
    public final InventorySearchActivity activity;
    public Context context;

    public SearchResultTask(InventorySearchActivity inventorySearchActivity, SearchButtonListener searchButtonListener) {
        this.activity = inventorySearchActivity;
        this.context = inventorySearchActivity.context;
    }

    @Override // app.vehicle.tasks.InventoryCountTask
    public void onPostExecute(Object result) {
        // The result must be an Integer, and it is unboxed straight away, so a null result fails
        // here.
        Integer num = (Integer) result;
        int intValue = num.intValue();
        Intent intent = new Intent(this.context, InventoryListViewActivity.class);
        intent.putExtra("appendString", this.activity.searchData.buildQueryString(true));
        intent.putExtra("newOrUsed", "all");
        intent.putExtra("isSearch", true);
        intent.putExtra("numOfVehicles", intValue);
        this.activity.startActivity(intent);
        InventorySearchActivity inventorySearchActivity = this.activity;
        // The same query string is logged with ampersands replaced by slashes, so make=M&year=2019
        // becomes make=M/year=2019.
        AnalyticsTracker.trackEvent(inventorySearchActivity.context, "Inventory", "inventory_search_options", "action_result", "options_selected", inventorySearchActivity.searchData.buildQueryString(true).replace("&", "/"));
        super.onPostExecute(num);
        this.activity.setLoadingVisible(false);
        this.activity.activity.finish();
    }
}
