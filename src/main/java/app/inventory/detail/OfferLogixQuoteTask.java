/*
 * Requests a payment quote for the shown vehicle and reveals the payment panel when the quoted
 * amount is positive. onPreExecute builds the request URL on the main thread, doInBackground
 * constructs OfferFetcher with that URL off the main thread, and onPostExecute reads the fetcher's
 * label and deals.
 */
package app.inventory.detail;

import android.view.View;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.AnimationUtils;

import app.offer.sync.OfferFetcher;
import app.util.StringUtils;
import com.ralvolor.dealerapp.R;

public class OfferLogixQuoteTask extends AsyncTask<Void, Void, Void> {
    public final InventoryDetailFragment fragment;
    public OfferFetcher quote;
    public String source;
    public String url;
    public String vin;

    public OfferLogixQuoteTask(InventoryDetailFragment inventoryDetailFragment) {
        this.fragment = inventoryDetailFragment;
    }

    @Override
    public Void doInBackground(Void... voidArr) {
        Thread.currentThread().setName("InventoryDetailFragment - setupOfferLogixView (AsyncTask)");
        this.quote = new OfferFetcher(this.url, false);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        OfferFetcher offerFetcher = this.quote;
        // A missing fetcher or label, or an amount of zero or below, leaves the panel hidden; a
        // label of 199 produces the text Payments starting at $199!.
        if (offerFetcher != null && offerFetcher.label != null && Double.parseDouble(offerFetcher.label) > 0.0d) {
            this.fragment.offerLogixLayout.startAnimation(AnimationUtils.loadAnimation(this.fragment.context, R.anim.fade_in_anim));
            this.fragment.offerLogixLayout.setVisibility(View.VISIBLE);
            this.fragment.offerLogixText.setText(StringUtils.newBuilder("Payments starting at $").append(this.quote.label).append("!").toString());
            // The deals are kept on the fragment so that OfferLogixClickListener can pass them on.
            this.fragment.offerLogixDeals = this.quote.deals;
        }
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        String str = this.fragment.userSettings.offerlogixId;
        // The configured id list is comma separated. A single id serves every vehicle; otherwise
        // the first id is for new vehicles and the second for used ones, so with A,B a used
        // vehicle gets B.
        String[] split = str.split(",");
        if (split.length == 1) {
            this.source = split[0];
        } else if (this.fragment.vehicle.condition.equals("new") && split.length > 1) {
            this.source = split[0];
        } else if (this.fragment.vehicle.condition.equals("used") && split.length > 1) {
            this.source = split[1];
        }
        this.vin = this.fragment.vehicle.vin;
        StringBuilder builder = StringUtils.newBuilder(this.fragment.getString(R.string.offerlogix_host) + "/quote/SVCQuoteInfo.php?Source=");
        builder.append(this.source);
        builder.append("&VIN=");
        String quoteUrl = StringUtils.finish(builder, this.vin, "&Type=xml");
        this.url = quoteUrl;
        Log.d("TEST", quoteUrl);
    }
}
