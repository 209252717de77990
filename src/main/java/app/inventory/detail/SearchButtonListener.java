/*
 * Search button handler: it starts a SearchTask, which checks connectivity before searching, and
 * records a search_now analytics event. The event is sent right after the task is queued, not
 * after it finishes.
 */
package app.inventory.detail;

import android.view.View;

import app.analytics.AnalyticsTracker;
import com.ralvolor.dealerapp.pro.ui.inventory.InventorySearchActivity;

public class SearchButtonListener implements View.OnClickListener {
    public final InventorySearchActivity activity;

    public SearchButtonListener(InventorySearchActivity inventorySearchActivity) {
        this.activity = inventorySearchActivity;
    }

    @Override
    public void onClick(View view) {
        new SearchTask(this.activity).execute(new Void[0]);
        AnalyticsTracker.trackEvent(this.activity.context, "Inventory", "inventory_search_options", "button_press", "search_now", "");
    }
}
