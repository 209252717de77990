package com.ralvolor.dealerapp.pro.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.ui.adapters.LocationListAdapter;
import app.ui.handlers.LocationItemClickListener2;

import java.util.ArrayList;

/**
 * Chooser of the customer's preferred service location, opened from the mail and service forms. A
 * tap stores the location as preferred and updates the customer record
 * (LocationItemClickListener2, CustomerDataUpdateTask), which closes this screen; the forms read
 * the choice back through UserPrefs.getPreferredLocation.
 */
public class PreferredLocationSelectorActivity extends AppCompatActivity {

    public AppCompatActivity context;
    public ArrayList<DealerSettings> items;
    public View loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_list_view);
        context = this;

        AnalyticsTracker.trackScreenView(this, "Preferred Location Selector");
        getSupportActionBar();
        AppUtils.setupActionBar(this, true, "Select Location");

        // Only the locations a customer can pick: a "default_location" startup hides the default
        // one.
        items = new ArrayList<DealerSettings>(LocationHelper.getVisibleLocations(context));

        loadingLayout = findViewById(R.id.genericListViewProgressBarLayout);
        ListView listView = (ListView) findViewById(R.id.genericListView);
        listView.setAdapter(new LocationListAdapter(context, R.layout.lite_location_list_item, items));
        listView.setOnItemClickListener(new LocationItemClickListener2(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen without storing a choice, so the forms keep the earlier
            // preferred location.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
