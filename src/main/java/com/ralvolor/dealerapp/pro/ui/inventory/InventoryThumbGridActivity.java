/*
 * Shows a vehicle's thumbnail photos in a grid. The vehicle arrives as the "nChosenVehicle" extra,
 * and its photosThumb list is split into imageUrls before the adapter and click listener receive
 * this activity. The home button opens ActionBarTabs on tab 1.
 */
package com.ralvolor.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.inventory.detail.InventoryThumbAdapter;
import app.inventory.detail.ThumbGridItemClickListener;

public class InventoryThumbGridActivity extends AppCompatActivity {

	public Context context;
	public float density;
	public Inventory vehicle;
	public String[] imageUrls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		setContentView(R.layout.pro_inventory_thumb_grid_activity);

		// Screen density stored in a public field alongside the vehicle and URL list.
		density = getResources().getDisplayMetrics().density;

		AnalyticsTracker.trackScreenView(this, "Inventory Image Grid");
		AppUtils.setupActionBar(this, true, getIntent().getStringExtra("makeModel"));

		vehicle = (Inventory) getIntent().getParcelableExtra("nChosenVehicle");
		// Must be filled before the adapter is built, since the adapter is given this activity
		// rather than the list.
		imageUrls = AppUtils.splitList(vehicle.photosThumb);

		GridView gridView = (GridView) findViewById(R.id.inventoryThumbGridView);
		gridView.setAdapter(new InventoryThumbAdapter(this, this));
		gridView.setOnItemClickListener(new ThumbGridItemClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// When the home button is pressed on this Activity
		if (item.getItemId() == android.R.id.home) {

			// Home opens ActionBarTabs with "tab" set to 1 under request code 0. The super call
			// still runs for every item.
			Intent intent = new Intent(this, ActionBarTabs.class);
			intent.putExtra("tab", 1);
			startActivityForResult(intent, 0);
		}

		return super.onOptionsItemSelected(item);
	}
}
