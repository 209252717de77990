/*
 * Opens the image viewer at the first photo when the large image is tapped, logging the tap as a
 * large_image view first.
 */
package app.inventory.detail;

import android.view.View;

public class LargeImageClickListener implements View.OnClickListener {
    public final InventoryDetailFragment fragment;

    public LargeImageClickListener(InventoryDetailFragment inventoryDetailFragment) {
        this.fragment = inventoryDetailFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.logItemViewed("large_image");
        InventoryDetailFragment.openImageViewer(this.fragment, 0);
    }
}
