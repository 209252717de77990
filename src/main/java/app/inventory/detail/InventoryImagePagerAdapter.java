package app.inventory.detail;

import android.os.Bundle;
import android.view.ViewGroup;

import app.dealer.image.ImageLoader;

import com.ralvolor.dealerapp.pro.ui.inventory.InventoryImageActivity;

public class InventoryImagePagerAdapter extends b.l.a.j0 {

	public final int pageCount;

	public InventoryImagePagerAdapter(InventoryImageActivity activity, b.l.a.p fm,
			int images) {

		super(fm);
		pageCount = images;

	}

	@Override
	public void b(ViewGroup container, int position, Object object) {

		InventoryImageFragment detailFragment = (InventoryImageFragment) object;

		ImageLoader.cancel(detailFragment.imageView);
		detailFragment.imageView.setImageDrawable(null);
		detailFragment.imageView = null;

		super.b(container, position, object);

	}

	@Override
	public int d() {

		return pageCount;

	}

	@Override
	public b.l.a.j k(int position) {
		b.l.a.j fragment = new InventoryImageFragment();
		Bundle args = new Bundle();
		args.putInt("resId", position);
		fragment.t0(args);

		return fragment;
	}

}
