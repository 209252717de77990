/*
 * Second scheduling step: lists service types in a RecyclerView. onCreate logs analytics, inflates
 * the layout and wires the cancel and next listeners with this activity. It then reads the vehicle
 * passed as chosenVehicle and starts LoadServiceTypesTask with this activity; adapter and
 * serviceTypes are public and are not assigned in this class. onActivityResult passes a cancel
 * from a screen opened with request code 1 back to its own caller.
 */
package com.ralvolor.dealerapp.pro.ui.pelritix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.analytics.AppUtils;
import app.ui.adapters.ServicePackageListAdapter;
import app.analytics.AnalyticsTracker;
import app.pelritix.Step2CancelListener;
import app.pelritix.Step2NextListener;
import app.pelritix.LoadServiceTypesTask;
import com.facebook.appevents.AppEventsLogger;

import java.util.List;

public class SchedulePelriTixStep2 extends AppCompatActivity {

    public Context context = this;
    /**
     * Null when the intent carries no chosenVehicle extra.
     */
    public Vehicle vehicle;

    // List
    public RecyclerView serviceListView;
    public ServicePackageListAdapter adapter;
    public List serviceTypes;

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (resultCode) {

            case Activity.RESULT_OK:

                switch (reqCode) {

                    case 1:

                        // Check to see if the cancel button was somehow pressed.
                        if (data.getBooleanExtra("cancelButtonPressed", false)) {

                            // A new result Intent repeats the flag, so a caller that checks
                            // cancelButtonPressed for its own request, as Step1 does for request
                            // code 1, closes too.
                            Intent intent = new Intent();
                            intent.putExtra("cancelButtonPressed", true);
                            setResult(Activity.RESULT_OK, intent);
                            finish();

                        }

                        break;

                }

                break;

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Service Guide Service Types");
        AppEventsLogger.newLogger(this).logEvent("Service Guide Service Types");

        setContentView(R.layout.schedule_service_guide2);

        AppUtils.setupActionBar(this, false, "Schedule Service");

        // Assign button listeners
        findViewById(R.id.actionbar_cancel).setOnClickListener(new Step2CancelListener(this));
        findViewById(R.id.actionbar_next).setOnClickListener(new Step2NextListener(this));

        serviceListView = (RecyclerView) this.findViewById(R.id.SchedulePelriTix2ListView);
        // Assigned before the task is created with this activity.
        vehicle = getIntent().getParcelableExtra("chosenVehicle");

        new LoadServiceTypesTask(this, null).execute();

    } // End onCreate()

}
