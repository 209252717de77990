/*
 * Activity that hosts the InventoryMainActivity fragment full-screen and passes its own intent
 * extras as the fragment's arguments. It forwards every activity result to its attached fragments.
 * It keeps an ImageCache, sized from the display width and backed by an images disk directory, in
 * a public field.
 */
package com.ralvolor.dealerapp.pro.logic.pagers;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.imageloader.ImageCache;
import app.imageloader.ImageCacheDir;
import app.garage.detail.InventoryMainActivity;

import java.util.List;

public class MyGaragePager extends AppCompatActivity
{
    public ActionBar actionBar;
    public ImageCache imageLoader;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to each attached fragment, so the hosted fragment sees results of activities
        // started through this activity.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null)
        {
            for (Fragment fragment : fragments)
            {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.trackScreenView(this, "My Garage Detail");

        // This runs only on first creation; after recreation the FragmentManager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null)
        {
            Fragment myGarageDetailFragment = new InventoryMainActivity();
            myGarageDetailFragment.setArguments(getIntent().getExtras());

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // android.R.id.content is the activity's root content container, so no layout file is
            // set.
            transaction.add(android.R.id.content, myGarageDetailFragment, null);
            transaction.commit();
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        int width = getWindowManager().getDefaultDisplay().getWidth();
        imageLoader = new ImageCache(this, width);
        imageLoader.cache = ImageCacheDir.getDirectory(this, "images");
        imageLoader.diskCacheEnabled = true;
    }
}
