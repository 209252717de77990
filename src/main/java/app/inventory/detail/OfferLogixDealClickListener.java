/*
 * Opens the detail screen for a tapped deal in the deal list. It first sends an analytics event
 * describing the vehicle and the chosen deal. It then starts OfferLogixDetailActivity with that
 * deal, passing on the carType and chosenVehicle extras the list activity received.
 */
package app.inventory.detail;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.logic.models.OfferLogixDeal;
import com.ralvolor.dealerapp.pro.ui.inventory.OfferLogixDetailActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.OfferLogixListActivity;

import app.analytics.AnalyticsTracker;

public class OfferLogixDealClickListener implements AdapterView.OnItemClickListener {

    public final OfferLogixListActivity activity;
    /**
     * Indexed by the clicked row's position, so its order has to match the rows shown in the list.
     */
    public final OfferLogixDeal[] deals;

    public OfferLogixDealClickListener(OfferLogixListActivity activity, OfferLogixDeal[] deals) {
        this.activity = activity;
        this.deals = deals;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label joins key=value pairs with "/", such as
        // "stock_no=A12/vin_no=.../year=2019/...", and ends with the deal's program name, purchase
        // price, monthly payment and term.
        AnalyticsTracker.trackEvent(activity.context, "Inventory",
                "inventory_offerlogix_list", "button_press", "deal",
                "stock_no=" + activity.vehicle.stockNumber + "/" + "vin_no="
                        + activity.vehicle.vin + "/" + "year="
                        + activity.vehicle.year + "/" + "make="
                        + activity.vehicle.make + "/" + "model="
                        + activity.vehicle.model + "/" + "program_name="
                        + deals[position].programName + "/" + "purchase_price="
                        + deals[position].purchasePrice + "/" + "monthly_payment="
                        + deals[position].paymentAmount + "/" + "loan_term="
                        + deals[position].term);

        Intent intent = new Intent(activity.context, OfferLogixDetailActivity.class);
        intent.putExtra("offerLogixDeal", deals[position]);
        intent.putExtra("carType", activity.getIntent().getStringExtra("carType"));
        // The cast selects the Parcelable overload of putExtra for the generic getParcelableExtra
        // result.
        intent.putExtra("chosenVehicle", (Parcelable) activity.getIntent().getParcelableExtra("chosenVehicle"));
        activity.startActivity(intent);

    }

}
