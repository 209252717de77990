/*
 * Requests a recalculated quote for a new down payment and shows the returned deals. onPreExecute,
 * on the UI thread, shows the overlay, chooses the source ID and builds requestUrl. doInBackground
 * fetches that URL through OfferFetcher into apiResult. onPostExecute, back on the UI thread,
 * either alerts on failure or opens OfferLogixListActivity with the deals; AsyncTask runs the
 * three in this order, and they pass data only through these fields.
 */
package app.inventory.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.logic.models.OfferLogixDeal;
import com.ralvolor.dealerapp.pro.ui.inventory.OfferLogixDetailActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.OfferLogixListActivity;

import app.offer.sync.OfferFetcher;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;

public class RefineQuoteTask extends AsyncTask<Void, Void, Void> {

    public final OfferLogixDetailActivity activity;
    public String requestUrl;
    public OfferFetcher apiResult;
    public String source;

    public OfferLogixDeal[] deals;
    public final String downPayment;

    // constructor
    public RefineQuoteTask(OfferLogixDetailActivity activity, String downPayment) {
        this.activity = activity;
        this.downPayment = downPayment;

    }

    @Override
    public Void doInBackground(Void... params) {
        // Naming the worker thread makes it recognizable in thread listings such as the one
        // InventoryMainActivity logs on resume.
        Thread.currentThread().setName("OfferLogixDetailActivity - callOfferLogixApi (AsyncTask)");
        apiResult = new OfferFetcher(requestUrl, true);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {

        // On a null result or a set error flag the user sees an alert and the overlay is hidden;
        // no screen is opened.
        if (apiResult == null || apiResult.error) {
            AppUtils.showAlert(activity.context,
                    activity.getString(R.string.error),
                    activity.getString(R.string.cannot_calculate_payments_with_value));
            activity.overlayView.setVisibility(View.GONE);
            return;
        }

        // Set deals to array
        deals = apiResult.deals;
        Intent intent = new Intent(activity.context, OfferLogixListActivity.class);
        intent.putExtra("dealsArray", deals);
        intent.putExtra("carType", activity.vehicle.year + " " + activity.vehicle.model);
        intent.putExtra("chosenVehicle", activity.vehicle);
        activity.startActivity(intent);
        activity.overlayView.setVisibility(View.GONE);
    }

    @Override
    public void onPreExecute() {
        Inventory vehicle = activity.getIntent().getParcelableExtra("chosenVehicle");
        activity.overlayView.setVisibility(View.VISIBLE);

        // The location's offerlogixId lists source IDs separated by commas, and a single ID is
        // used for any vehicle. With two or more, a "new" vehicle takes the first and a "used" one
        // the second, so "A,B" gives "B" for a used car. Any other condition leaves source null,
        // which encodeParam sends as "null".
        String[] sources = LocationHelper.findLocation(activity.context, activity.vehicle.locationId).offerlogixId.split(",");
        if (sources.length == 1) {
            source = sources[0];
        } else if (vehicle.condition.equals("new") && sources.length > 1) {
            source = sources[0];

        } else if (vehicle.condition.equals("used") && sources.length > 1) {
            source = sources[1];

        }

        // strip commas from odometer
        String odometer = activity.vehicle.mileage.replace(",", "");

        // Every value is percent-encoded, so a down payment of "1,000" goes out as "1%2C000".
        requestUrl = activity.getString(R.string.offerlogix_host) + "/quote/vindecoderaj.php?&Source=" + encodeParam(source) + "&VIN="
                + encodeParam(activity.vehicle.vin) + "&DownPayment=" + encodeParam(downPayment)
                + "&Purchase=" + encodeParam(activity.deal.purchasePrice)
                + "&Odometer=" + encodeParam(odometer)
                + "&sxml=1&answerfrom=dom";

        Log.d("TEST", requestUrl);
    }

    /**
     * String.valueOf accepts any object, turning null into "null", before Uri.encode escapes it.
     */
    private static String encodeParam(Object value) {
        return Uri.encode(String.valueOf(value));
    }
}
