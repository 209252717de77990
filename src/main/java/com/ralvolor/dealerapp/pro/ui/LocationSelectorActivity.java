package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.dealer.inventory.LocationHelper;
import app.ui.adapters.LocationListAdapter;
import app.ui.handlers.LocationItemClickListener;

import java.util.ArrayList;

/**
 * First-run dealership chooser, opened by the splash screen when several locations exist and none
 * is chosen. A tap saves the location (LocationItemClickListener), its background is loaded
 * (LocationImageTask, LocationSelectorTask), then the main tabs open.
 */
public class LocationSelectorActivity extends AppCompatActivity {

    public Context context;
    public View selectorView;
    public ArrayList locations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_location_selector);
        context = this;

        AnalyticsTracker.trackScreenView(this, "Location Selector");

        // The click listener reads the saved id from LocationHelper.locations by position, so the
        // list shown is that same list.
        locations = (ArrayList) LocationHelper.getLocations(context);

        ListView listView = (ListView) findViewById(R.id.locationSelectorListView);
        // Kept so finishLoading can make the list clickable again once loading ends.
        selectorView = listView;
        listView.setAdapter(new LocationListAdapter(context, R.layout.lite_location_list_item, locations));
        listView.setOnItemClickListener(new LocationItemClickListener(this, locations));
    }

    /**
     * Ends the loading state and opens the main tabs; also used when the location's background
     * could not be downloaded.
     */
    public static void finishLoading(LocationSelectorActivity activity) {
        ((RelativeLayout) activity.findViewById(R.id.LocationSelectorLoadingLayout)).setVisibility(View.GONE);
        // Runs after the background download, whether it succeeded or failed, so the user is never
        // left on the loading overlay.
        activity.selectorView.setClickable(true);
        Intent intent = new Intent(activity, ActionBarTabs.class);
        activity.startActivity(intent);
        // finish() takes the chooser off the back stack, so Back from the main tabs does not
        // return to it.
        activity.finish();
    }

    /**
     * Called once the blurred background of the chosen location is saved.
     */
    public static void onLoadingFinished(LocationSelectorActivity activity) {
        finishLoading(activity);
    }
}
