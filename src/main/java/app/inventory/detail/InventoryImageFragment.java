package app.inventory.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.dealer.image.ImageAdapter;
import app.dealer.image.ImageLoader;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryImageActivity;

public class InventoryImageFragment extends b.l.a.j {
	public int resId;
	public ImageView imageView;
	public ImageLoader imageLoader;

	@Override
	public void J(Bundle savedInstanceState) {

		super.J(savedInstanceState);

		Bundle args = this.g_2;
		resId = args != null ? args.getInt("resId") : -1;
	}

	@Override
	public View N(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.pro_inventory_image_detail_fragment, container, false);
		imageView = (ImageView) rootView
				.findViewById(R.id.proInventoryImageImageView);

		return rootView;
	}

	@Override
	public void D(Bundle savedInstanceState) {

		super.D(savedInstanceState);

		if (InventoryImageActivity.class.isInstance(g())) {

			imageLoader = ((InventoryImageActivity) g()).imageLoader;
			ImageAdapter adapter = imageLoader.adapter;
			if (adapter == null) {
				throw new NullPointerException("Data not set, must call setAdapter() first.");
			}
			imageLoader.display(adapter.getItem(resId), imageView);

		}


	}


}
