package com.ralvolor.dealerapp.pro.ui.inventory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralvolor.dealerapp.R;

import common.dealer.base.app.components.images.ImageCacheDir;
import common.dealer.base.app.components.images.ImageCache;
import common.dealer.base.app.components.images.PhotoHandler;
import app.inventory.detail.InventoryImagePagerAdapter;
import app.analytics.AnalyticsTracker;
import d.e.v1.u;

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
		// Records the same screen view with a second tracker.
		u.h(this).g("Inventory Large Image");

		// Get display dimensions
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int screenHeight = metrics.heightPixels;
	    int screenWidth = metrics.widthPixels;
	    // Uses the larger side so a loaded image still fills the screen after rotation.
	    int maxScreenDimension = Math.max(screenHeight, screenWidth);
      
        imageLoader = new ImageCache(InventoryImageActivity.this, maxScreenDimension);

		// The photo string goes into shared static state, and the loader then reads the photo set
		// from there.
		PhotoHandler.photos = getIntent().getStringExtra("photos");

        imageLoader.photoSet = PhotoHandler.photoSet;
        imageLoader.cacheDir = ImageCacheDir.getDirectory(this, "images");
        // Full-screen images are not written to disk, unlike the list gallery which enables disk
        // caching.
        imageLoader.diskCacheEnabled = false;
    	
		imagePagerAdapter = new InventoryImagePagerAdapter(this, t(), imageLoader.photoSet.getPhotos());
		imagePager = (ViewPager) findViewById(R.id.inventoryImagePager);
		imagePager.x(imagePagerAdapter);
						
    	ViewPager pager = imagePager;
	    int pageMargin = (int) getResources().getDimension(R.dimen.image_detail_pager_margin);
	    // apply the new page margin and lay the pages out again
	    int oldMargin = pager.n;
	    pager.n = pageMargin;
	    int width = pager.getWidth();
	    pager.t(width, width, pageMargin, oldMargin);
	    pager.requestLayout();
	    
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActionBar actionBar = y();
		actionBar.p(true);		
		actionBar.r(false);
		actionBar.f();

        // -1 means no image was chosen, and the pager stays on its first page.
        final int chosenImage = getIntent().getIntExtra("nChosenImage", -1);

        if (chosenImage != -1) {
            imagePager.y(chosenImage);
        }
	}


}
