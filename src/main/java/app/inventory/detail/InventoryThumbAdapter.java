package app.inventory.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryThumbGridActivity;
import app.imageloader.ImageCache;
import app.imageloader.ImageLoader;
import app.imageloader.ImageLoadMode;

/**
 * Grid adapter showing one thumbnail per entry in the activity's imageUrls; items have no backing
 * object or stable id.
 */
public class InventoryThumbAdapter extends BaseAdapter {

	public Context context;
	public final InventoryThumbGridActivity activity;
	public ImageLoader imageLoader;

	public InventoryThumbAdapter(InventoryThumbGridActivity activity, Context context) {
		this.activity = activity;
		// The loader is built on the activity's context with a size of 200 and set to thumbnail
		// mode before any view asks for an image.
		this.imageLoader = new ImageCache(activity.context, 200);

		this.imageLoader.dataSource = ImageLoadMode.source; // Set the loading mode for this adapter.

		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.imageUrls.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressWarnings({"UnnecessaryLocalVariable", "ConstantConditions"})
	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		ImageView i;

		// Create a new view unless a recycled one is passed in
		if (arg1 == null) {

			// Initialize a new view's parameters and apply LayoutParams to it
			i = new ImageView(context);
			int width, height;
			// Converts dp to pixels, rounding to nearest; at density 2.0, 150 dp gives 300 px wide
			// and 130 dp gives 260 px high.
			width = (int) (150 * activity.density + 0.5f);
			height = (int) (130 * activity.density + 0.5f);
			i.setLayoutParams(new AbsListView.LayoutParams( width, height ));

			i.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Setup padding
			i.setPadding((int) (2 * activity.density + 0.5f),
						 (int) (4 * activity.density + 0.5f),
						 (int) (2 * activity.density + 0.5f),
						 (int) (4 * activity.density + 0.5f));

		// Reuse the recycled view
		} else {
			i = (ImageView) arg1;
		}

		// No images: show the placeholder
		if (activity.imageUrls[0].equals("")) {
			// Center-inside keeps the placeholder whole; a recycled view keeps this scale type
			// afterwards.
			i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			i.setImageResource(R.drawable.inventory_list_no_image_placeholder);

		// Load the picture and display it
		} else {
			imageLoader.display(activity.imageUrls[position], i);
		}

		return i;
	}

}
