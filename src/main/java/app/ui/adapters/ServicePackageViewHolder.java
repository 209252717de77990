/*
 * Holds a service package row's four child views, so ServicePackageAdapter looks them up only once
 * per inflated row.
 */
package app.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public class ServicePackageViewHolder
{
	public TextView titleView;
	public TextView descriptionView;
	public TextView priceView;
	public ImageView imageView;
}
