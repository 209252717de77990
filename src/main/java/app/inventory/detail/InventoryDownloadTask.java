/*
 * Fetches one page of inventory on a worker thread and updates the list screen. onPreExecute seeds
 * the task's list from the activity's current vehicles, shows the progress bar and disables the
 * list. doInBackground passes that list, the activity's page number and the first execute argument
 * to ItemLoader. onPostExecute writes the result back to activity.vehicles, then either shows the
 * empty-inventory view or reveals the list and refreshes its adapter.
 */
package app.inventory.detail;

import android.view.View;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.data.ItemLoader;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;

import java.util.ArrayList;

public class InventoryDownloadTask extends AsyncTask<String, Void, Boolean> {
    public ArrayList inventories;
    public final InventoryListViewActivity activity;

    public InventoryDownloadTask(InventoryListViewActivity inventoryListViewActivity, InventoryListHelper helper) {
        this.activity = inventoryListViewActivity;
    }

    @Override
    public Boolean doInBackground(String... strArr) {
        Thread.currentThread().setName("InventoryListViewActivity - DownloadInventoryData (AsyncTask)");
        // The first execute argument is required. The returned list replaces the seed list, and
        // the task reports true in every case.
        this.inventories = ItemLoader.instance.loadItems(strArr[0], this.activity.pageNumber, this.inventories);
        return true;
    }

    @Override
    public void onPostExecute(Boolean bool) {
        this.activity.vehicles = this.inventories;
        ArrayList<Inventory> arrayList = this.activity.vehicles;
        // A null or empty result shows the empty-inventory view, and in that branch the progress
        // bar and the disabled list are left as they are.
        if (!bool.booleanValue() || arrayList == null || arrayList.size() <= 0) {
            this.activity.noInventoryLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.noInventoryLayout.setVisibility(View.GONE);
            // The fade-in runs only when the list was hidden, so later pages do not re-animate a
            // list that is already visible.
            if (this.activity.inventoryRecyclerView.getVisibility() == View.GONE) {
                this.activity.inventoryRecyclerView.setVisibility(View.VISIBLE);
                Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.fade_in_anim);
                this.activity.inventoryRecyclerView.startAnimation(loadAnimation);
            }
            Animation loadAnimation2 = AnimationUtils.loadAnimation(this.activity, R.anim.fade_out_anim);
            this.activity.progressBar.startAnimation(loadAnimation2);
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.inventoryRecyclerView.setEnabled(true);
            this.activity.inventoryAdapter.notifyDataSetChanged();
            super.onPostExecute(bool);
        }
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        this.inventories = this.activity.vehicles;
        this.activity.progressBar.setVisibility(View.VISIBLE);
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.fade_in_anim);
        InventoryListViewActivity inventoryListViewActivity = this.activity;
        inventoryListViewActivity.progressBar.startAnimation(loadAnimation);
        this.activity.inventoryRecyclerView.setEnabled(false);
        super.onPreExecute();
    }
}
