/*
 * Feeds a ViewPager with a fixed number of InventoryImageFragment pages and releases each page's
 * image when the pager destroys it. Each page is created with its position as the "resId"
 * argument, which the fragment uses as its image index.
 */
package app.inventory.detail;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.imageloader.ImageLoader;

import com.ralvolor.dealerapp.pro.ui.inventory.InventoryImageActivity;

public class InventoryImagePagerAdapter extends FragmentStatePagerAdapter {

	public final int pageCount;

	public InventoryImagePagerAdapter(InventoryImageActivity activity, FragmentManager fm,
			int images) {

		super(fm);
		pageCount = images;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		InventoryImageFragment detailFragment = (InventoryImageFragment) object;

		// The page's load is cancelled and its drawable and view reference are cleared before the
		// superclass removes the fragment.
		ImageLoader.cancelLoad(detailFragment.imageView);
		detailFragment.imageView.setImageDrawable(null);
		detailFragment.imageView = null;

		super.destroyItem(container, position, object);

	}

	@Override
	public int getCount() {

		return pageCount;

	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new InventoryImageFragment();
		Bundle args = new Bundle();
		args.putInt("resId", position);
		fragment.setArguments(args);

		return fragment;
	}

}
