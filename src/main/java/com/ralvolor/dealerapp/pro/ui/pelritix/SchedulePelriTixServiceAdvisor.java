/*
 * Shows service advisors as a single-choice list. onCreate logs the screen to two analytics
 * services and loads the advisor list through LocationHelper. It then hands that one list object
 * to both ScheduleAdvisorAdapter and ServiceAdvisorClickListener, so a clicked position indexes
 * the same data the rows display.
 */
package com.ralvolor.dealerapp.pro.ui.pelritix;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.pelritix.ServiceAdvisorClickListener;
import app.ui.adapters.ScheduleAdvisorAdapter;
import app.analytics.AnalyticsTracker;
import com.facebook.appevents.AppEventsLogger;

import java.util.List;

public class SchedulePelriTixServiceAdvisor extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and null before then.
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_service_service_advisor);
        context = this;
        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Service Advisor Selector");
        AppEventsLogger.newLogger(this).logEvent("Service Advisor Selector");
        // Unset the window background
        getWindow().setBackgroundDrawable(null);
        ListView listview = findViewById(R.id.ServiceAdvisorListView);
        List serviceAdvisorList = LocationHelper.getServiceAdvisors(context);
        ScheduleAdvisorAdapter adapter = new ScheduleAdvisorAdapter(this, android.R.layout.simple_list_item_single_choice, serviceAdvisorList);
        listview.setItemsCanFocus(false);
        // Single-choice mode with unfocusable items lets the ListView itself track one checked
        // row, which the platform's single-choice row layout draws.
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Assign adapter to ListView
        listview.setAdapter(adapter);
        // ListView Item Click Listener
        AdapterView.OnItemClickListener itemClickListener = new ServiceAdvisorClickListener(this, serviceAdvisorList);
        // Set the item click listener
        listview.setOnItemClickListener(itemClickListener);

        AppUtils.setupActionBar(this, true, "Service Advisors");

    }

}
