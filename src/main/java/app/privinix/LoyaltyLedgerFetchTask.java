/*
 * Fetches the ledger for the stored customer at the current location off the main thread, then
 * starts the ledger screen from the main thread with the response body. Any exception in the
 * background step yields an empty string, so the screen is opened on success and on failure.
 */
package app.privinix;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ralvolor.dealerapp.pro.ui.privinix.PriviNixLedgerActivity;

import app.analytics.AppUtils;
import app.animation.ApiUrlBuilder;
import app.data.HttpRequest;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;

/**
 * Downloads the customer's loyalty ledger (JSON with "dtos") and opens the ledger screen with it
 * as the extra historyJson; a failed download opens it empty.
 */
public class LoyaltyLedgerFetchTask extends AsyncTask<Void, Void, String> {
    public final Context context;

    public LoyaltyLedgerFetchTask(Context context) {
        this.context = context;
    }

    @Override
    public String doInBackground(Void... params) {
        try {
            // Both ids are looked up on the background thread; if getCurrentLocation returns null,
            // reading its id throws and lands in the catch.
            String url = ApiUrlBuilder.getLoyaltyLedgerEntriesUrl(context, UserPrefs.getCustomerId(context),
                    LocationHelper.getCurrentLocation(context).id);
            HttpRequest request = new HttpRequest(context, url, true);
            request.skipBody = true;
            request.open("GET", true);
            return request.readBody();
        } catch (Exception e) {
            e.printStackTrace();
            // The empty string, not null, reaches onPostExecute, so the ledger screen gets a
            // non-null extra.
            return "";
        }
    }

    @Override
    public void onPostExecute(String historyJson) {
        Intent intent = new Intent(context, PriviNixLedgerActivity.class);
        intent.putExtra("historyJson", historyJson);
        AppUtils.startActivity(context, intent);
    }
}
