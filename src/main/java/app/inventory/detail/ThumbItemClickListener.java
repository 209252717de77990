/*
 * Handles taps on the detail screen's thumbnail strip. When the vehicle has a video URL, position
 * 0 plays it through a video/mp4 view intent; every other tap opens the image viewer at the tapped
 * position.
 */
package app.inventory.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

public class ThumbItemClickListener implements AdapterView.OnItemClickListener {
    public final InventoryDetailFragment fragment;

    public ThumbItemClickListener(InventoryDetailFragment inventoryDetailFragment) {
        this.fragment = inventoryDetailFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // With an empty video string every position is an image. With a video, position 2 still
        // opens the viewer at index 2.
        if (this.fragment.vehicle.videos.equals("") || i != 0) {
            this.fragment.logItemViewed("thumbnail");
            InventoryDetailFragment.openImageViewer(this.fragment, i);
            return;
        }
        this.fragment.logItemViewed("video");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.fragment.vehicle.videos));
        intent.setDataAndType(Uri.parse(this.fragment.vehicle.videos), "video/mp4");
        this.fragment.startActivity(intent);
    }
}
