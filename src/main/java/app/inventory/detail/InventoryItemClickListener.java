/*
 * Handles taps on inventory list rows: it records an analytics event describing the tapped
 * vehicle, then opens InventoryFragmentStatePager with the list size and the tapped position. In
 * favorites mode it also stores the adapter's list in ItemLoader.instance.items before the event
 * is sent.
 */
package app.inventory.detail;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.data.ItemLoader;
import app.dealer.data.InventoryItemListener;
import app.ui.adapters.InventoryAdapter;
import app.util.StringUtils;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryFragmentStatePager;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;

public class InventoryItemClickListener implements InventoryItemListener {
    public final InventoryListViewActivity activity;

    public InventoryItemClickListener(InventoryListViewActivity inventoryListViewActivity) {
        this.activity = inventoryListViewActivity;
    }

    @Override // app.dealer.data.InventoryItemListener
    public void onItemClick(View view, int i) {
        InventoryAdapter inventoryAdapter = this.activity.inventoryAdapter;
        String str = this.activity.newOrUsed;
        // The position is used directly as an index into the adapter's list, so it must lie within
        // that list's range.
        Inventory inventory = (Inventory) inventoryAdapter.inventory.get(i);
        if (str.equals("favorites")) {
            ItemLoader.instance.items = inventoryAdapter.inventory;
            // The label joins stock, VIN, year, make and model. For stock S1, VIN V1, year 2019,
            // make M and model X it reads stock_no=S1/vin_noV1/year=2019/make=M/model=X.
            AnalyticsTracker.trackEvent(inventoryAdapter.context, "Inventory", "inventory_favorite_list", "button_press", "vehicle", StringUtils.newBuilder("stock_no=").append(inventory.stockNumber).append("/vin_no").append(inventory.vin).append("/year=").append(inventory.year).append("/make=").append(inventory.make).append("/model=").append(inventory.model).toString());
        } else {
            AnalyticsTracker.trackEvent(inventoryAdapter.context, "Inventory", "inventory_list", "button_press", "vehicle", StringUtils.newBuilder("stock_no=").append(inventory.stockNumber).append("/vin_no").append(inventory.vin).append("/year=").append(inventory.year).append("/make=").append(inventory.make).append("/model=").append(inventory.model).toString());
        }
        // Only the count and the position travel in the intent; the vehicles themselves are not
        // attached.
        Intent intent = new Intent(inventoryAdapter.context, (Class<?>) InventoryFragmentStatePager.class);
        intent.putExtra("numOfVehicles", inventoryAdapter.inventory.size());
        intent.putExtra("position", i);
        inventoryAdapter.context.startActivity(intent);
    }

    @Override // app.dealer.data.InventoryItemListener
    public void onItemLongClick(View view, int i) {
    }
}
