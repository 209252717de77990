package app.inventory.detail;

import android.os.Bundle;
import android.view.ViewGroup;

import app.dealer.image.ImageLoader;

import com.ralvolor.dealerapp.pro.ui.inventory.InventoryFragmentStatePager;

public class InventoryPhotoPagerAdapter extends b.l.a.j0 {

	public InventoryPhotoPagerAdapter(b.l.a.p fm, InventoryPageKey key) {

		super(fm);

	}

	@Override
	public void b(ViewGroup container, int position, Object object) {

		InventoryDetailFragment detailFragment = (InventoryDetailFragment) object;

		ImageLoader.cancel(detailFragment.thumbnailImage);
		detailFragment.thumbnailImage.setImageDrawable(null);
		detailFragment.thumbnailImage = null;

		ImageLoader.cancel(detailFragment.largeImage);
		detailFragment.largeImage.setImageDrawable(null);
		detailFragment.largeImage = null;

		super.b(container, position, object);
	}

	@Override
	public int d() {

		return InventoryFragmentStatePager.imageCount;
	}

	@Override
	public b.l.a.j k(int position) {
		b.l.a.j fragment = new InventoryDetailFragment();
		Bundle args = new Bundle();
		args.putInt("num", position);
		fragment.t0(args);

		return fragment;
	}

}
