/*
 * Lists the vehicles of My Garage, default vehicle first, and offers two ways forward: a tap on a
 * row goes to VehicleListItemClickListener, and the custom search button goes to
 * VehicleSelectClickListener for a year, make and model search. onCreate does all the setup, and
 * the up arrow just closes the screen.
 */
package com.ralvolor.dealerapp.pro.ui.servicepackages;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.servicepackages.VehicleListItemClickListener;
import app.servicepackages.VehicleSelectClickListener;
import app.storage.db.VehicleDataSource;
import app.ui.adapters.GarageListAdapter;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

/**
 * Entry screen of the service packages: pick a vehicle of My Garage, or search packages by year,
 * make and model.
 */
public class ServicePackagesActivity extends AppCompatActivity {

    public Context context;
    public ArrayList vehicles;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Service Packages Vehicle Selection");
        AppEventsLogger.newLogger(this).logEvent("Service Packages Vehicle Selection");

        setContentView(R.layout.pro_service_packages);
        context = this;

        AppUtils.setupActionBar(this, true, "Service Packages");

        VehicleDataSource dataSource = new VehicleDataSource(this);
        dataSource.open();
        // The adapter and the row click listener get this same list object, so both see the same
        // vehicles in the same order.
        vehicles = new ArrayList(dataSource.getVehiclesDefaultFirst());

        listView = (ListView) findViewById(R.id.servicePkgVehicleListView);
        listView.setAdapter(new GarageListAdapter(this, R.layout.pro_my_garage_list_item, vehicles));
        listView.setOnItemClickListener(new VehicleListItemClickListener(this, vehicles));

        findViewById(R.id.servicePkgCustomSearchBtn).setOnClickListener(new VehicleSelectClickListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up ends this activity and returns to the screen that started it, rather than opening a
        // fixed parent.
        finish();
        return true;
    }
}
