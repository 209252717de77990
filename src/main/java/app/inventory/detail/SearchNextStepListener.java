/*
 * Next-step button handler that records a next_step analytics event and then asks
 * InventorySearchActivity to move to its following search step.
 */
package app.inventory.detail;

import android.view.View;

import app.analytics.AnalyticsTracker;
import com.ralvolor.dealerapp.pro.ui.inventory.InventorySearchActivity;

public class SearchNextStepListener implements View.OnClickListener {
    public final InventorySearchActivity activity;

    public SearchNextStepListener(InventorySearchActivity inventorySearchActivity) {
        this.activity = inventorySearchActivity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.trackEvent(this.activity.context, "Inventory", "inventory_search_options", "button_press", "next_step", "");
        this.activity.advanceSearchStep();
    }
}
