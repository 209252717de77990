/*
 * Runs the inventory search through its parent task, then turns the returned price range into the
 * price filter's seek bar, or goes straight to the results when the range is too narrow to slide.
 */
package app.inventory.detail;

import android.view.View;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;

import app.dealer.inventory.LocationHelper;
import app.vehicle.tasks.InventorySearchTask;

public class PriceRangeTask extends InventorySearchTask {

    public final PriceFilterFragment fragment;

    public PriceRangeTask(PriceFilterFragment fragment, PriceSeekBarListener listener) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object obj) {
        InventorySearchData inventorySearchData = (InventorySearchData) obj;
        super.onPostExecute(inventorySearchData);
        this.fragment.searchData = inventorySearchData;
        this.fragment.searchActivity.searchData = inventorySearchData;
        this.fragment.searchData.defaultSearch = false;
        // Price index 1 is the maximum, rounded up, and index 0 the minimum, rounded down, both
        // parsed from strings.
        this.fragment.maxPrice = (int) Math.ceil(Double.parseDouble((String) this.fragment.searchData.prices.get(1)));
        this.fragment.minPrice = (int) Math.floor(Double.parseDouble((String) this.fragment.searchData.prices.get(0)));
        // A single price for all vehicles leaves nothing to filter, so the search runs
        // immediately.
        if (this.fragment.maxPrice == this.fragment.minPrice) {
            this.fragment.searchActivity.runSearch();
        } else {
            this.fragment.priceStep = 0;
            if (LocationHelper.getCurrentLocation(this.fragment.searchActivity).priceIncrement != null && LocationHelper.getCurrentLocation(this.fragment.searchActivity).priceIncrement.length() > 0) {
                this.fragment.priceStep = Integer.parseInt(LocationHelper.getCurrentLocation(this.fragment.searchActivity).priceIncrement);
            }
            int i = this.fragment.maxPrice - this.fragment.minPrice;
            // An unset or zero increment becomes 1, so the division below never divides by zero.
            if (this.fragment.priceStep == 0) {
                this.fragment.priceStep = 1;
            }
            int i2 = i / this.fragment.priceStep;
            // Example: min "4999.5" floors to 4999, max "30000.2" ceils to 30001, and increment
            // "1000" gives 25002 / 1000 = 25 steps. The bar gets max 25, and a current maximum of
            // 20000 sets progress to (20000 - 4999) / 1000 = 15. Two steps or fewer run the search
            // instead.
            if (i2 <= 2) {
                this.fragment.searchActivity.runSearch();
            } else {
                this.fragment.priceSeekBar.setMax(i2);
                this.fragment.priceSeekBar.setProgress((this.fragment.searchData.getMaxPrice() - this.fragment.minPrice) / this.fragment.priceStep);
                this.fragment.priceSeekBar.setVisibility(View.VISIBLE);
                this.fragment.priceTitle.setVisibility(View.VISIBLE);
                if (this.fragment.searchData.getMaxPrice() > 0) {
                    this.fragment.priceTitle.setText(this.fragment.getString(R.string.search_for_cars_under) + " " + LocationHelper.getCurrentLocation(this.fragment.getActivity()).getCurrencySymbol() + this.fragment.searchData.getMaxPrice());
                } else {
                    this.fragment.priceTitle.setText(this.fragment.getString(R.string.search_for_cars_unspecified));
                }
                this.fragment.priceSeekBar.setOnSeekBarChangeListener(new PriceSeekBarListener(this.fragment));
            }
        }
        // The loading indicator is hidden in every branch, including when the search was run
        // directly.
        this.fragment.searchActivity.setLoadingVisible(false);
    }
}
