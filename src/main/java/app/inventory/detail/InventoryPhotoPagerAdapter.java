/*
 * Supplies InventoryDetailFragment pages to a ViewPager, passing each position as the "num"
 * argument, and frees both of a page's images when the pager destroys it.
 */
package app.inventory.detail;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.imageloader.ImageLoader;

import com.ralvolor.dealerapp.pro.ui.inventory.InventoryFragmentStatePager;

public class InventoryPhotoPagerAdapter extends FragmentStatePagerAdapter {

	public InventoryPhotoPagerAdapter(FragmentManager fm, InventoryPageKey key) {

		super(fm);

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// Each image's load is cancelled, its drawable cleared and its reference dropped before
		// the superclass removes the fragment; both image fields must still be set at this point.
		InventoryDetailFragment detailFragment = (InventoryDetailFragment) object;

		ImageLoader.cancelLoad(detailFragment.thumbnailImage);
		detailFragment.thumbnailImage.setImageDrawable(null);
		detailFragment.thumbnailImage = null;

		ImageLoader.cancelLoad(detailFragment.largeImage);
		detailFragment.largeImage.setImageDrawable(null);
		detailFragment.largeImage = null;

		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {

		// The page count is the static InventoryFragmentStatePager.imageCount, read on each call.
		return InventoryFragmentStatePager.imageCount;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new InventoryDetailFragment();
		Bundle args = new Bundle();
		args.putInt("num", position);
		fragment.setArguments(args);

		return fragment;
	}

}
