/*
 * Shows inventory photos in a swipeable pager built in code rather than inflated from a layout. It
 * opens at the page given by the "position" extra. It records the loaded item count in a static
 * field and prepares an image cache sized to the screen width, with disk caching into an "images"
 * directory. The home button closes the screen. When the first requested permission is denied, a
 * rationale is shown.
 */
package com.ralvolor.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.data.ItemLoader;
import app.analytics.AppUtils;
import app.imageloader.ImageCacheDir;
import app.imageloader.ImageCache;
import common.dealer.base.app.components.gallery.GalleryPager;
import app.inventory.detail.InventoryPhotoPagerAdapter;

public class InventoryFragmentStatePager extends AppCompatActivity {

	public GalleryPager galleryPager; // instance of custom ViewPager
	public Context context = this;

	public InventoryPhotoPagerAdapter pagerAdapter;
	
	/**
	 * Static, so the value is shared by every instance. Each onCreate overwrites it with the
	 * number of items currently loaded.
	 */
	public static int imageCount;

	public ImageCache imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageCount = ItemLoader.instance.items.size();

        int position = getIntent().getIntExtra("position", 0);

		pagerAdapter = new InventoryPhotoPagerAdapter(getSupportFragmentManager(), null);

		galleryPager = new GalleryPager(this);
		// A view built in code has no id, so one is assigned here for the pager to be identifiable
		// when it hosts fragments.
		galleryPager.setId(R.id.inventoryPager); // set the id of your ViewPager	
        galleryPager.galleryId = R.id.inventoryDetailGallery;
		setContentView(galleryPager); // use the activity layout root object to show our ViewPager below

		galleryPager.setAdapter(pagerAdapter);
		// Must follow setAdapter, because a ViewPager ignores setCurrentItem while it has no
		// adapter.
		galleryPager.setCurrentItem(position);
		
		Log.d("TEST", "Item is: " + position);		
		
        // Instantiate an ImageCache to later load the images
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();		
		// The width is in pixels. For example, on a 1080-pixel-wide screen the cache is created
		// with 1080.
		imageLoader = new ImageCache(InventoryFragmentStatePager.this, width); // the second parameter is the desired width

		// Cache dir and disk caching
     	imageLoader.cache = ImageCacheDir.getDirectory(this, "images");
		imageLoader.diskCacheEnabled = true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		 
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. An empty result array, which Android delivers when a
        // request is cancelled, shows nothing.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            {
                AppUtils.showPermissionRationale(context, requestCode, permissions[0],  false);
            }
        }
    }
}
