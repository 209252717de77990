package app.ui.holders;

import app.ui.analytics.DeviceUtils;

public class ImageLoadCallback implements d.g.a.l {
    public final InventoryViewHolder viewHolder;

    public ImageLoadCallback(InventoryViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void a() {

    }

    @Override
    public void b() {
        DeviceUtils.scaleImageViewHeight(viewHolder.icon, viewHolder.context);
    }
}
