/*
 * Shows inventory photos full screen in a pager, with the action bar hidden. The "photos" extra is
 * stored in a static holder, and that holder's source becomes the cache's data source; the
 * source's count sets the page count. Images are requested at the larger screen dimension, with
 * disk caching turned off. The pager opens at the "nChosenImage" page when that extra is given.
 */
package com.ralvolor.dealerapp.pro.ui.inventory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralvolor.dealerapp.R;

import app.imageloader.ImageCacheDir;
import app.imageloader.ImageCache;
import app.imageloader.StringDataSourceHolder;
import app.inventory.detail.InventoryImagePagerAdapter;
import app.analytics.AnalyticsTracker;
import com.facebook.appevents.AppEventsLogger;

public class InventoryImageActivity extends AppCompatActivity {
	
	public InventoryImagePagerAdapter imagePagerAdapter;
	public ViewPager imagePager;
	public ImageCache imageLoader;

    @SuppressLint("NewApi")
	@Override 
    public void onCreate(Bundle savedInstanceState) {
    	
    	
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pro_inventory_image_fragment_pager);

		AnalyticsTracker.trackScreenView(this, "Inventory Large Image");
		AppEventsLogger.newLogger(this).logEvent("Inventory Large Image");

		// Get display dimensions
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int screenHeight = metrics.heightPixels;
	    int screenWidth = metrics.widthPixels;
	    // Using the larger side suits either orientation. For example, a 1080x1920 screen gives
	    // 1920.
	    int maxScreenDimension = Math.max(screenHeight, screenWidth);
      
        imageLoader = new ImageCache(InventoryImageActivity.this, maxScreenDimension);

		// Stored before the holder's source is read and counted below, so the data source is taken
		// after the path is set.
		StringDataSourceHolder.photoPath = getIntent().getStringExtra("photos");

        imageLoader.dataSource = StringDataSourceHolder.source;
        imageLoader.cache = ImageCacheDir.getDirectory(this, "images");
        // A cache directory is still assigned, but with this flag off the images are not written
        // to disk.
        imageLoader.diskCacheEnabled = false;
    	
		// The page count is fixed when the adapter is created, from the data source's count at
		// that moment.
		imagePagerAdapter = new InventoryImagePagerAdapter(this, getSupportFragmentManager(), imageLoader.dataSource.getCount());
		imagePager = (ViewPager) findViewById(R.id.inventoryImagePager);
		imagePager.setAdapter(imagePagerAdapter);
						
    	ViewPager pager = imagePager;
	    int pageMargin = (int) getResources().getDimension(R.dimen.image_detail_pager_margin);
	    // apply the new page margin and lay the pages out again
	    pager.setPageMargin(pageMargin);
	    
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);		
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.hide();

        // -1 means the extra is absent, in which case the pager stays on its first page.
        final int chosenImage = getIntent().getIntExtra("nChosenImage", -1);

        if (chosenImage != -1) {
            imagePager.setCurrentItem(chosenImage);
        }
	}


}
