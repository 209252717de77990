package com.ralvolor.dealerapp.pro.logic.pagers;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import b.b.c.d_2;
import b.l.a.a_2;
import b.l.a.e0;
import b.l.a.j;

import app.analytics.AnalyticsTracker;
import app.dealer.core.logic.common.cache.ImageCache;
import app.dealer.core.logic.common.cache.ImageCacheDir;
import app.garage.detail.MyGarageDetailFragment;

import java.util.List;

/**
 * Hosts a single MyGarageDetailFragment filling the content area and passes it the activity's
 * extras.
 */
public class MyGaragePager extends AppCompatActivity
{
    public d_2 actionBar;
    public ImageCache imageLoader;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every activity result to each attached fragment so the detail fragment receives
        // results from activities it launched.
        List<j> fragments = t().f();
        if (fragments != null)
        {
            for (j fragment : fragments)
            {
                fragment.E(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.trackScreenView(this, "My Garage Detail");

        j myGarageDetailFragment = new MyGarageDetailFragment();
        myGarageDetailFragment.t0(getIntent().getExtras());

        e0 fragmentManager = (e0) t();
        a_2 transaction = new a_2(fragmentManager);
        transaction.f(android.R.id.content, myGarageDetailFragment, null, 1);
        transaction.d();

        actionBar = y();
        actionBar.p(true);

        // Image cache is sized from the display width and keeps its files in an "images" disk
        // directory.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        imageLoader = new ImageCache(this, width);
        imageLoader.cacheDir = ImageCacheDir.getDiskCacheDir(this, "images");
        imageLoader.enabled = true;
    }
}
