/*
 * Loads items from a URL in the background for the VIN input screen and opens the inventory pager
 * when any are found. onPreExecute shows the progress bar and seeds items with the activity's
 * current vehicles list. doInBackground passes the URL, 1 and that list to ItemLoader.
 * onPostExecute stores the result back on the activity and hides the progress bar. It then either
 * logs success and starts the pager at position 0, or shows a VIN-not-found alert.
 */
package app.garage.detail;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryFragmentStatePager;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleInputVinActivity;

import java.util.ArrayList;

import app.analytics.AnalyticsTracker;
import app.data.ItemLoader;
import app.analytics.AppUtils;

public class InventoryDownloadTask extends AsyncTask {
    public final VehicleInputVinActivity activity;
    public ArrayList items;

    public InventoryDownloadTask(VehicleInputVinActivity activity, ScanVinListener scanVinListener) {
        super();
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // The cast requires execute to be given a String array, as VinDecodeListener does;
        // params1[0] is the request URL.
        String[] params1 = (String[]) params;
        Thread.currentThread().setName("VehicleInputVinActivity - DownloadInventoryData (AsyncTask)");

        // The returned list replaces items, and true is returned whatever came back, so success is
        // decided in onPostExecute.
        items = ItemLoader.instance.loadItems(params1[0], 1, items);

        return true;
    }

    @Override
    public void onPostExecute(Object result) {
        Boolean result1 = (Boolean) result;
        activity.vehicles = items;

        activity.progressBar.setVisibility(View.GONE);

        // A null or empty list counts as a failed lookup and leads to the alert.
        if (activity.vehicles != null && activity.vehicles.size() > 0) {
            AnalyticsTracker.trackEvent(activity.context, VehicleInputVinActivity.getAnalyticsCategory(activity), VehicleInputVinActivity.getAnalyticsScreenName(activity), "action_result", "vin_decode_succeeded", "");
            Intent vinDecodeActivity = new Intent(activity.context, InventoryFragmentStatePager.class);
            // The pager gets only the count and a start position; the vehicles themselves stay on
            // the activity.
            vinDecodeActivity.putExtra("numOfVehicles", activity.vehicles.size());
            vinDecodeActivity.putExtra("position", 0);
            activity.startActivity(vinDecodeActivity);
        } else {
            AppUtils.showAlert(activity.context, activity.getString(R.string.couldn_t_find_vin), activity.getString(R.string.this_vin_could_not_be_found_in_the_database_please_confirm_vin_is_correctly_entered_));
        }
    }

    @Override
    public void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.bringToFront();
        // Seeding items here, on the UI thread, hands the current list to the loader before
        // doInBackground runs.
        items = activity.vehicles;
        super.onPreExecute();
    }
}
