/*
 * Shows an empty favorites screen with a background bitmap loaded from a file, an action bar
 * titled with a count of zero, and the bottom navigation bar. It also reports a screen view to
 * analytics.
 */
package com.ralvolor.dealerapp.pro.ui.inventory;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.data.DealerDataLoader;
import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;

/**
 * Show the user this screen if they have no favorites selected
 */

public class InventoryFavoritesActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_inventory_favorites_activity);

		// Removes the window's own background, so the layout's bitmap is the only background
		// drawn.
		getWindow().setBackgroundDrawable(null);
		
		AnalyticsTracker.trackScreenView(this, "Inventory Favorites");

		((RelativeLayout) findViewById(R.id.proInventoryNoFavoritesBgLayout))
				.setBackground(new BitmapDrawable(getResources(), DealerDataLoader.loadBackgroundFromFile(this)));

		ActionBar actionBar = AppUtils.setupActionBar(this, false, getString(R.string.choose_inventory_to_browse));

		// The count is always the literal 0, which gives a title such as "Favorites (0)".
		actionBar.setTitle(getResources().getString(R.string.favorites) + " (" + 0 + ")");

		
		BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.NavigationBar);
		AppUtils.setupBottomNavigation(this, navigation);
	}

}
