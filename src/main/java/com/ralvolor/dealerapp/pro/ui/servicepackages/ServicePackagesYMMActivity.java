package com.ralvolor.dealerapp.pro.ui.servicepackages;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.servicepackages.FiltersLoadTask;
import app.servicepackages.VehicleOptionClickListener;
import com.facebook.appevents.AppEventsLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Year, make and model choice for a package search without a garage vehicle. The choices come
 * from the location's package filters (vehicleData, loaded by FiltersLoadTask); a tap moves from
 * years (selectionLevel 0) to makes (1) to models (2).
 */
public class ServicePackagesYMMActivity extends AppCompatActivity {

    public Context context;
    public Vehicle vehicle;
    public ListView listView;
    /**
     * 0 is years, 1 makes and 2 models; it indexes the titles in populateList, so it must stay
     * within 0 to 2.
     */
    public int selectionLevel;

    /**
     * JSON {"Filters":[{"Year":"2018","Make":"Ford","Model":"F-150"}, ...]}, one entry per year,
     * make and model that has packages.
     */
    public String vehicleData = "";

    /**
     * This goes back to the year level. The year and make already in vehicle stay until new ones
     * are chosen.
     */
    public static void reloadList(ServicePackagesYMMActivity activity) {
        activity.selectionLevel = 0;
        activity.populateList();
    }

    /**
     * Fills the list with the years, the makes of the chosen year, or the models of the chosen
     * year and make, as selectionLevel says.
     */
    public void populateList() {
        ArrayList<String> options = new ArrayList<String>();
        try {
            // If parsing fails partway, the options gathered before the error are still shown.
            JSONArray filters = new JSONObject(vehicleData).getJSONArray("Filters");
            for (int i = 0; i < filters.length(); i++) {
                JSONObject filter = filters.getJSONObject(i);
                String year = filter.optString("Year");
                String make = filter.optString("Make");
                String option;
                if (selectionLevel == 0) {
                    option = year;
                } else if (selectionLevel == 1) {
                    // Makes are limited to the chosen year, and models to the chosen year and
                    // make, by exact string equality.
                    option = year.equals(vehicle.year) ? make : null;
                } else {
                    option = year.equals(vehicle.year) && make.equals(vehicle.make) ? filter.optString("Model") : null;
                }
                // Empty values are dropped, and each value is kept once: three 2018 entries give
                // one "2018".
                if (option != null && option.length() > 0 && !options.contains(option)) {
                    options.add(option);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (selectionLevel == 0) {
            // Newest years first.
            Collections.sort(options, Collections.reverseOrder());
        } else {
            Collections.sort(options);
        }

        String[] titles = {"Select Year", "Select Make", "Select Model"};
        AppUtils.setupActionBar(this, true, titles[selectionLevel]);

        // The click listener gets the same list as the adapter, so a position maps to the option
        // shown.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options));
        listView.setOnItemClickListener(new VehicleOptionClickListener(this, options));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Service Packages Year Make Model");
        AppEventsLogger.newLogger(this).logEvent("Service Packages Year Make Model");

        setContentView(R.layout.pro_service_packages_ymm);
        context = this;

        AppUtils.setupActionBar(this, true, "Select Year");

        // An empty Vehicle gathers the chosen year and make that the later levels filter by.
        vehicle = new Vehicle();
        listView = (ListView) findViewById(R.id.servicePkgYmmListView);

        new FiltersLoadTask(this, null).execute();
    }

    /**
     * Up and back step back one level before they leave the screen.
     */
    @Override
    public void onBackPressed() {
        // Stepping back reruns populateList over the stored vehicleData; nothing is loaded again.
        if (selectionLevel > 0) {
            --selectionLevel;
            populateList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so it also steps back one level before leaving.
        onBackPressed();
        return true;
    }
}
