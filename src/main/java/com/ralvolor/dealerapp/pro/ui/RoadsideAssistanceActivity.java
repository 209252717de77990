/*
 * Builds one list of roadside contacts when the screen is created and shows it in a ListView, with
 * a separate view shown when the list is empty. The list is filled in two passes. The first takes
 * the current location's own numbers. The second takes each manufacturer source's numbers, unless
 * the location's override flag is set. items is shared by the adapter and dialNumber, so a row's
 * position is its index in items. pendingPosition holds the index that onRequestPermissionsResult
 * dials once the request with code 1 is granted.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationFilter;
import app.dealer.inventory.LocationHelper;
import app.model.ContactForm;
import app.model.DealerSettings;
import app.model.FeedSource;
import app.ui.handlers.RoadsideAssistanceAdapter;
import app.ui.handlers.RoadsideItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Roadside assistance numbers: the location's own numbers (apps.xml location_roadside_numbers),
 * then, unless the location overrides them, those of the location's manufacturers. A tap calls
 * the number.
 */
public class RoadsideAssistanceActivity extends AppCompatActivity {

    public Activity context;
    public Context appContext;
    public ArrayList<ContactForm> items;
    /**
     * Index into items to dial after the permission result arrives; it must be set before that
     * result comes back.
     */
    public int pendingPosition;
    public ListView listView;
    public RoadsideAssistanceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_roadside_assistance_activity);
        context = this;
        appContext = getApplicationContext();

        AnalyticsTracker.trackScreenView(this, "Roadside Assistance");
        AppUtils.setupActionBar(this, true, getString(R.string.roadside));

        items = new ArrayList<ContactForm>();
        DealerSettings location = LocationHelper.getCurrentLocation(this);
        // A null array means the location has no numbers of its own and adds nothing, the same as
        // an empty array.
        if (location.locationRoadsideNumbers != null) {
            for (int i = 0; i < location.locationRoadsideNumbers.length; i++) {
                items.add(location.locationRoadsideNumbers[i]);
            }
        }
        // With the flag set the manufacturer pass is skipped entirely, so a location with the
        // override and no own numbers ends with an empty list and shows the empty view.
        if (!location.overrideManufacturerRoadsideNumbers) {
            List<FeedSource> manufacturers = LocationFilter.getMessageLocations(this);
            for (int i = 0; i < manufacturers.size(); i++) {
                // A source with no roadside array is skipped and the loop goes on. Example: own
                // numbers [A] and sources holding [B, C] and null give items A, B, C, in that
                // order.
                if (manufacturers.get(i).roadsideNumbers != null) {
                    for (int j = 0; j < manufacturers.get(i).roadsideNumbers.length; j++) {
                        items.add(manufacturers.get(i).roadsideNumbers[j]);
                    }
                }
            }
        }

        listView = (ListView) findViewById(R.id.roadsideAssistanceList);
        listView.setEmptyView((TextView) findViewById(R.id.roadsideAssistanceEmpty));
        adapter = new RoadsideAssistanceAdapter(this, this, R.layout.pro_roadside_assistance_list_item, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new RoadsideItemClickListener(this));

        AppUtils.setupBottomNavigation(this, (BottomNavigationView) findViewById(R.id.NavigationBar));
    }

    /**
     * Calls the number of the item at the position.
     */
    public void dialNumber(int position) {
        // The number text is read from the entry's city field, and every character other than
        // digits and + * # , ; is dropped, so "(800) 555-0100" becomes "8005550100".
        String number = items.get(position).city.replaceAll("[^0-9+*#,;]", "");
        // ACTION_CALL starts the call without the dialer screen and needs the CALL_PHONE
        // permission; without it startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one RoadsideItemClickListener asks with
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dialNumber(pendingPosition);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes this screen, and any other menu item goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
