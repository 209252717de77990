/*
 * Shows the vehicle that the package search is for and starts ServicePackagesLoadTask to fill the
 * list. onCreate reads the "vehicle" extra, shows its year, make and model, and keeps listView in
 * a public field. It then runs the task with this activity, whose public fields vehicle, listView
 * and packageList are set up for it.
 */
package com.ralvolor.dealerapp.pro.ui.servicepackages;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.servicepackages.ServicePackagesLoadTask;
import com.facebook.appevents.AppEventsLogger;

import java.util.List;

/**
 * The service packages of the current location that fit the vehicle passed in (extra
 * "vehicle"); ServicePackagesLoadTask fills the list.
 */
public class ServicePackagesListActivity extends AppCompatActivity {

    public Context context;
    public Vehicle vehicle;
    public ListView listView;
    public List<ServicePackage> packageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Service Packages List");
        AppEventsLogger.newLogger(this).logEvent("Service Packages List");

        setContentView(R.layout.pro_service_packages_list);
        context = this;

        AppUtils.setupActionBar(this, true, "Service Packages");

        vehicle = getIntent().getParcelableExtra("vehicle");

        TextView vehicleText = (TextView) findViewById(R.id.ServicePackagesListActivityVehicle);
        vehicleText.setText(vehicle.year + " " + vehicle.make + " " + vehicle.model);

        // The list is only looked up here and gets no adapter, so it stays empty until the load
        // task fills it.
        listView = (ListView) findViewById(R.id.ServicePackagesListActivityListView);

        // Started last, so vehicle and listView are already set when the task runs. The second
        // argument is null.
        new ServicePackagesLoadTask(this, null).execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
