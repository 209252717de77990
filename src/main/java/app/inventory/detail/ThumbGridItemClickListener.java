/*
 * Handles taps in the thumbnail grid by opening the image viewer, with the tapped position used as
 * the photo index into the vehicle's large-photo list.
 */
package app.inventory.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.inventory.InventoryImageActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryThumbGridActivity;

public class ThumbGridItemClickListener implements AdapterView.OnItemClickListener {

    public final InventoryThumbGridActivity activity;

    public ThumbGridItemClickListener(InventoryThumbGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Opens the image viewer with the photo list at the tapped photo.
        Intent intent = new Intent(activity, InventoryImageActivity.class);
        // The unsplit photosLarge string is passed as is; no caption or vehicle index extra is
        // sent from here.
        intent.putExtra("photos", activity.vehicle.photosLarge);
        intent.putExtra("nChosenImage", i);
        activity.startActivity(intent);
    }
}
