/*
 * Loads the next inventory page while the list scrolls, unless favorites are shown, by bumping the
 * page number and starting a download task.
 */
package app.inventory.detail;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;

public class InventoryScrollListener extends RecyclerView.OnScrollListener {
    public final InventoryListViewActivity activity;

    public InventoryScrollListener(InventoryListViewActivity inventoryListViewActivity){
        super();
        this.activity = inventoryListViewActivity;
    }

    /**
     * Called on every scroll step; the trigger is an exact equality, so it fires only when the
     * last visible position lands on that value.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // True when the last visible item's position plus three equals pageNumber times pageSize, e.g.
        // page 2 of 20 fires at 37.
        boolean isLast = (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 3) == (activity.pageNumber * activity.pageSize);
        boolean hasMore = dx + dy <= activity.vehicleCount;
        // newOrUsed must be non-null here, and the favorites view never pages.
        if (isLast && hasMore && !activity.newOrUsed.equals("favorites")) {
            // pageNumber is incremented before buildQueryUrl is called, so the URL is built with
            // the new page number in effect.
            activity.pageNumber++;
            new InventoryDownloadTask(activity, null)
                   .execute(new String[]{activity.buildQueryUrl()});
        }
    }
}
