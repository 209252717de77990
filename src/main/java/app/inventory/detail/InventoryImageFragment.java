/*
 * Shows one image page of a pager. The page index arrives as the "resId" argument and the layout
 * supplies the ImageView. Once the host activity exists, the fragment borrows that activity's
 * ImageLoader and has it display the data source's item at that index.
 */
package app.inventory.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.imageloader.DataSource;
import app.imageloader.ImageLoader;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryImageActivity;

public class InventoryImageFragment extends Fragment {
	public int resId;
	public ImageView imageView;
	public ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle args = this.getArguments();
		// Without arguments the index is -1, and that value still reaches getItem below.
		resId = args != null ? args.getInt("resId") : -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.pro_inventory_image_detail_fragment, container, false);
		imageView = (ImageView) rootView
				.findViewById(R.id.proInventoryImageImageView);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Under any other host no loader is fetched and the ImageView stays empty.
		if (InventoryImageActivity.class.isInstance(getActivity())) {

			imageLoader = ((InventoryImageActivity) getActivity()).imageLoader;
			DataSource adapter = imageLoader.dataSource;
			if (adapter == null) {
				throw new NullPointerException("Data not set, must call setAdapter() first.");
			}
			imageLoader.display(adapter.getItem(resId), imageView);

		}


	}


}
