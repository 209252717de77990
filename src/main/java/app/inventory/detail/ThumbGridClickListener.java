/*
 * Opens InventoryThumbGridActivity for the shown vehicle, passing the make and model joined by a
 * space as the title and the vehicle itself under nChosenVehicle.
 */
package app.inventory.detail;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.inventory.InventoryThumbGridActivity;

public class ThumbGridClickListener implements View.OnClickListener {
    public final InventoryDetailFragment fragment;

    public ThumbGridClickListener(InventoryDetailFragment inventoryDetailFragment) {
        this.fragment = inventoryDetailFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), InventoryThumbGridActivity.class);
        intent.putExtra("makeModel", this.fragment.vehicle.make + " " + this.fragment.vehicle.model);
        intent.putExtra("nChosenVehicle", this.fragment.vehicle);
        this.fragment.startActivity(intent);
    }
}
