/*
 * Runs a connectivity check before searching. The loading view is shown first and the check runs
 * on a worker thread; the search starts only when a connection is found, otherwise a no-network
 * alert is shown.
 */
package app.inventory.detail;

import android.os.AsyncTask;

import app.analytics.AppUtils;
import com.ralvolor.dealerapp.pro.ui.inventory.InventorySearchActivity;

public class SearchTask extends AsyncTask<Void, Void, Void> {
    /**
     * Holds the connectivity result from doInBackground for onPostExecute to act on.
     */
    public boolean hasVehicles;
    public final InventorySearchActivity activity;

    public SearchTask(InventorySearchActivity inventorySearchActivity) {
        this.activity = inventorySearchActivity;
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        this.hasVehicles = AppUtils.hasInternetConnection(this.activity.context, true);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (this.hasVehicles) {
            this.activity.runSearch();
        } else {
            InventorySearchActivity.showNoNetworkAlert(this.activity);
        }
        super.onPostExecute(result);
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        this.activity.setLoadingVisible(true);
    }
}
