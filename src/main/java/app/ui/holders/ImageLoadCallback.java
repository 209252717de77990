/*
 * Picasso callback for an inventory row's icon: after a successful load it rescales the icon's
 * height, and a failed load leaves the view unchanged.
 */
package app.ui.holders;

import app.analytics.AppUtils;

public class ImageLoadCallback implements com.squareup.picasso.Callback {
    public final InventoryViewHolder viewHolder;

    public ImageLoadCallback(InventoryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {
        AppUtils.scaleImageViewHeight(viewHolder.icon, viewHolder.context);
    }
}
