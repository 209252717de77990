/*
 * Runs a two-step exchange off the main thread. It posts the item id and the scanned code as a
 * JSON body, records whether the server answered with a 2xx status, then downloads the ledger
 * again. Back on the main thread it warns when the post failed, stores the ledger text on the
 * activity and starts RewardsLedgerLoadTask to redraw from it.
 */
package app.privinix;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ralvolor.dealerapp.pro.ui.privinix.PriviNixLedgerActivity;

import org.json.JSONObject;

import app.animation.ApiUrlBuilder;
import app.data.HttpRequest;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;

/**
 * Sends a scanned reward or task code (JSON id, qr) to the loyalty scans and loads the ledger
 * again, which then shows the new entry.
 */
public class RewardsScanPostTask extends AsyncTask<String, Void, String> {
    public final PriviNixLedgerActivity activity;
    public boolean posted;

    public RewardsScanPostTask(PriviNixLedgerActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            String customerId = UserPrefs.getCustomerId(activity);
            String locationId = LocationHelper.getCurrentLocation(activity).id;
            JSONObject scan = new JSONObject();
            // params must hold the item id first and the scanned code second; fewer than two
            // throws and goes to the catch.
            scan.put("id", params[0]);
            scan.put("qr", params[1]);
            HttpRequest request = new HttpRequest(activity, ApiUrlBuilder.getLoyaltyRewardsScansUrl(activity, customerId, locationId), true);
            request.open("POST", true);
            request.outputStream.write(scan.toString().getBytes("UTF-8"));
            // Integer division maps every status from 200 to 299 to 2, e.g. 201 / 100 = 2 while
            // 404 / 100 = 4.
            posted = request.connection.getResponseCode() / 100 == 2;
            request.close();

            HttpRequest ledger = new HttpRequest(activity, ApiUrlBuilder.getLoyaltyLedgerEntriesUrl(activity, customerId, locationId), true);
            ledger.skipBody = true;
            ledger.open("GET", true);
            return ledger.readBody();
        } catch (Exception e) {
            e.printStackTrace();
            // Keeps the ledger the activity already had. posted is still false if the failure came
            // before the response code was read.
            return activity.historyJson;
        }
    }

    @Override
    public void onPostExecute(String historyJson) {
        if (!posted) {
            Toast.makeText(activity, "The code could not be sent. Please try again.", Toast.LENGTH_LONG).show();
        }
        activity.historyJson = historyJson;
        new RewardsLedgerLoadTask(activity).execute(new String[0]);
    }
}
