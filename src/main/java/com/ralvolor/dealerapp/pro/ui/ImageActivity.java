/*
 * Displays one image whose URL arrives in the imageUrl extra, with a progress bar in the layout.
 * An ImageLoadTask is started on every create. Across a configuration change the previous bitmap
 * is handed over as the non-configuration instance and shown at once.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.analytics.AppUtils;
import app.ui.handlers.ImageLoadTask;

/**
 * Image activity - shows an image loaded from a URL
 */

public class ImageActivity extends AppCompatActivity  {

    public ImageView imageView;
    public Bitmap bitmap;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_image_activity);

        AppUtils.setupActionBar(this, false, null);

        imageView=(ImageView)findViewById(R.id.ImageActivityImage);
        progressBar=(ProgressBar)findViewById(R.id.ImageActivityProgressBar);


        String imageUrl;


        // savedInstanceState is non-null on re-creation; the retained object is null if no bitmap
        // was loaded yet, which leaves the image view empty.
        if(savedInstanceState!=null){
            bitmap = (Bitmap) getLastCustomNonConfigurationInstance();
            imageView.setImageBitmap(bitmap);
        }

        imageUrl= (String)getIntent().getStringExtra("imageUrl");
        // Loading starts again even when a retained bitmap was restored above.
        new ImageLoadTask(this, null).execute(imageUrl);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The bitmap is kept across configuration changes outside the bundle, as large
        // images can exceed the transaction size limit.
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return bitmap;
    }
}
