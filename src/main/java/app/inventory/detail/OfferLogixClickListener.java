/*
 * Opens OfferLogixListActivity for the shown vehicle and then logs the action. It passes the deals
 * stored on the fragment, a title made of year and model such as 2020 X, and the vehicle itself.
 */
package app.inventory.detail;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.inventory.OfferLogixListActivity;

public class OfferLogixClickListener implements View.OnClickListener {
    public final InventoryDetailFragment fragment;

    public OfferLogixClickListener(InventoryDetailFragment inventoryDetailFragment) {
        this.fragment = inventoryDetailFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.context, OfferLogixListActivity.class);
        // The deals are whatever the fragment holds, which OfferLogixQuoteTask sets only when a
        // positive quote arrives.
        intent.putExtra("dealsArray", this.fragment.offerLogixDeals);
        intent.putExtra("carType", this.fragment.vehicle.year + " " + this.fragment.vehicle.model);
        intent.putExtra("chosenVehicle", this.fragment.vehicle);
        this.fragment.startActivity(intent);
        this.fragment.logItemViewed("offerlogix");
    }
}
