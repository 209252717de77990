/*
 * Holds an advisor row's title and image views so recycled rows skip lookups.
 */
package app.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public class AdvisorViewHolder {

    public TextView title;
    public ImageView image;

}
