package app.dealer.data;

import android.content.Context;
import android.view.View;

import app.analytics.AppUtils;

/**
 * Opens a home tile's or toolkit item's feature when it is tapped; source and label say where
 * the tap came from.
 */
public class ToolkitClickListener implements View.OnClickListener {
    public final Context context;
    public final AppFeature feature;
    public final String url;
    public final String source;
    public final String label;

    /**
     * All values are captured at construction and passed unchanged to AppUtils.openFeature on
     * every tap.
     */
    public ToolkitClickListener(Context context, AppFeature feature, String url, String source, String label) {
        this.context = context;
        this.feature = feature;
        this.url = url;
        this.source = source;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openFeature(context, feature, url, source, label);
    }
}
