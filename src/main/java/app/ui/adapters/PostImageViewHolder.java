/*
 * Holds an image, a thumbnail and a title view.
 */
package app.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public class PostImageViewHolder {
	public ImageView image;
	public ImageView thumbnail;
	public TextView title;
}
