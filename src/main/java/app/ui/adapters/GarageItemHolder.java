/*
 * Groups the views of one garage row, which GarageListAdapter fills with a vehicle's make, model,
 * year and photo.
 */
package app.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public class GarageItemHolder {


    public TextView makeView;
    public TextView modelView;
    public TextView yearView;
    public TextView noImageView;
    public ImageView iconView;

}
