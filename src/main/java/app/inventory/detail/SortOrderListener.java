/*
 * Maps the sort drop-down position to a sort key on InventoryListViewActivity, records the choice,
 * and reloads the inventory in that order.
 */
package app.inventory.detail;

import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;

import androidx.appcompat.app.ActionBar;

public class SortOrderListener implements ActionBar.OnNavigationListener {
    public final InventoryListViewActivity activity;

    public SortOrderListener(InventoryListViewActivity inventoryListViewActivity) {
        this.activity = inventoryListViewActivity;
    }

    @Override
    public boolean onNavigationItemSelected(int i, long j) {
        // Positions 0 to 9 come in pairs per field: year, make, model, mileage, then sale price.
        // Year, mileage and sale price list descending first, while make and model list ascending
        // first, so position 7 gives mileage_ASC.
        if (i == 0) {
            // Each branch assigns sortOrder before calling trackSortClick and reloadInventory, so
            // any read of activity.sortOrder inside those calls sees the new key.
            this.activity.sortOrder = "year_DESC";
            InventoryListViewActivity.trackSortClick(this.activity);
            InventoryListViewActivity.reloadInventory(this.activity);
            return true;
        } else if (i == 1) {
            this.activity.sortOrder = "year_ASC";
            InventoryListViewActivity.trackSortClick(this.activity);
            InventoryListViewActivity.reloadInventory(this.activity);
            return true;
        } else if (i == 2) {
            this.activity.sortOrder = "make_ASC";
            InventoryListViewActivity.trackSortClick(this.activity);
            InventoryListViewActivity.reloadInventory(this.activity);
            return true;
        } else if (i == 3) {
            this.activity.sortOrder = "make_DESC";
            InventoryListViewActivity.trackSortClick(this.activity);
            InventoryListViewActivity.reloadInventory(this.activity);
            return true;
        } else if (i == 4) {
            this.activity.sortOrder = "model_ASC";
            InventoryListViewActivity.trackSortClick(this.activity);
            InventoryListViewActivity.reloadInventory(this.activity);
            return true;
        } else if (i == 5) {
            this.activity.sortOrder = "model_DESC";
            InventoryListViewActivity.trackSortClick(this.activity);
            InventoryListViewActivity.reloadInventory(this.activity);
            return true;
        } else if (i == 6) {
            this.activity.sortOrder = "mileage_DESC";
            InventoryListViewActivity.trackSortClick(this.activity);
            InventoryListViewActivity.reloadInventory(this.activity);
            return true;
        } else if (i == 7) {
            this.activity.sortOrder = "mileage_ASC";
            InventoryListViewActivity.trackSortClick(this.activity);
            InventoryListViewActivity.reloadInventory(this.activity);
            return true;
        } else if (i == 8) {
            // The sale price keys are spelled with a hyphen, sale-price, unlike the single-word
            // field names.
            this.activity.sortOrder = "sale-price_DESC";
            InventoryListViewActivity.trackSortClick(this.activity);
            InventoryListViewActivity.reloadInventory(this.activity);
            return true;
        } else if (i != 9) {
            return false;
        } else {
            this.activity.sortOrder = "sale-price_ASC";
            InventoryListViewActivity.trackSortClick(this.activity);
            InventoryListViewActivity.reloadInventory(this.activity);
            return true;
        }
    }
}
