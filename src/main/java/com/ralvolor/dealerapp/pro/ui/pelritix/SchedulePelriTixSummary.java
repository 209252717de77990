package com.ralvolor.dealerapp.pro.ui.pelritix;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.dealer.inventory.LocationHelper;
import app.pelritix.PelriTixCancelListener;
import app.pelritix.PelriTixCheckListener;
import app.pelritix.PelriTixLocationListener;
import app.pelritix.PrivacyPolicyClickListener;
import app.pelritix.SummaryItemClickListener;
import app.storage.db.VehicleDataSource;
import app.ui.adapters.ScheduleServiceAdapter;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

/**
 * Last step of the service guide: shows the vehicle, services and date chosen in steps 1 to 3,
 * with rows for the loaner, the service advisor and notes, and sends the request.
 */
public class SchedulePelriTixSummary extends AppCompatActivity {

    /**
     * Subtitles of the summary rows, index-aligned with the row titles (read by
     * ScheduleServiceAdapter).
     */
    public static ArrayList<String> summaryItems = new ArrayList<String>();

    /**
     * Written by the Notes screen, read when the request is sent.
     */
    public static String notesText = "";

    public Context context;
    public String screenTitle;
    public String analyticsEvent;
    public String vehicleInfo;

    public Vehicle vehicle;
    public String date;
    public String time;
    public String timePeriod;
    public String dateTimeType;
    public String defaultFlag = "false";
    public String rentalType = "none";
    public String vehicleDropOffId;

    public boolean hasVehicle;
    public boolean hasServiceAdvisor;

    public ArrayList<String> serviceItems;
    public final ArrayList<String> items = new ArrayList<String>();

    public View sendingImageLayout;
    public View nextButton;
    public CompoundButton toggleButton;
    public ListView listView;
    public ScheduleServiceAdapter adapter;

    /**
     * The chosen service items joined with ", " (for example "Oil Change, Tire Rotation").
     */
    public String joinServiceItems() {
        // An empty list gives "". A single item gets no separator.
        String joined = "";
        for (String item : serviceItems) {
            if (joined.length() > 0) {
                joined += ", ";
            }
            joined += item;
        }
        return joined;
    }

    /**
     * Reports the sent request to analytics.
     */
    public void reportActionResult() {
        // vehicleInfo starts with "/", so it is appended directly, for example
        // "date_time_type=next_best/year=2018/make=…/model=…".
        AnalyticsTracker.trackEvent(context, screenTitle, analyticsEvent, "action_result", "service_request_sent", "date_time_type=" + dateTimeType + vehicleInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Track analytics
        AnalyticsTracker.trackScreenView(this, "Service Guide Summary");
        // Logged to both analytics services under the same screen name.
        AppEventsLogger.newLogger(this).logEvent("Service Guide Summary");

        setContentView(R.layout.schedule_service_guide_summary);
        context = this;

        AppUtils.setupActionBar(this, false, "Schedule Service");

        screenTitle = "My Garage - Schedule Service Guide";
        analyticsEvent = "schedule_service_guide";

        // Notes of an earlier request are not carried into this one.
        notesText = "";

        date = getIntent().getStringExtra("date");
        time = getIntent().getStringExtra("time");
        timePeriod = getIntent().getStringExtra("timePeriod");
        dateTimeType = getIntent().getStringExtra("dateTimeType");
        vehicleDropOffId = getIntent().getStringExtra("vehicleDropOffId");
        serviceItems = getIntent().getStringArrayListExtra("chosenServiceItems");
        // A missing list becomes empty, so joinServiceItems shows "" instead of failing.
        if (serviceItems == null) {
            serviceItems = new ArrayList<String>();
        }

        VehicleDataSource dataSource = new VehicleDataSource(this);
        dataSource.open();
        // The named vehicle must be stored; its fields are read below without a null check.
        vehicle = dataSource.getVehicleByName(getIntent().getStringExtra("vehicleName"));

        vehicleInfo = "/year=" + vehicle.year + "/make=" + vehicle.make + "/model=" + vehicle.model;
        // The id is appended only when positive; 0 or less means none is sent.
        if (vehicle.customerVehicleId > 0) {
            vehicleInfo += "/customer_vehicle_id=" + vehicle.customerVehicleId;
        }

        // Dealers with the service manager scheduler (and edits of an existing appointment) get a
        // vehicle drop-off; the others get a schedule-service message.
        hasVehicle = !AppUtils.isOptionEnabled(this, "vsm_scheduler") && !getIntent().getBooleanExtra("editMode", false);

        // When both options are enabled, rental wins.
        if (AppUtils.isOptionEnabled(this, "rental")) {
            rentalType = "rental";
        } else if (AppUtils.isOptionEnabled(this, "loaner")) {
            rentalType = "loaner";
        }

        // The advisor list always holds the "Any" entry, so a second entry means real advisors.
        hasServiceAdvisor = LocationHelper.getServiceAdvisors(this).size() > 1;

        TextView vehicleText = (TextView) findViewById(R.id.SchedulePelriTixSummaryVehicle);
        vehicleText.setText(vehicle.year + " " + vehicle.make + " " + vehicle.model);
        TextView servicesText = (TextView) findViewById(R.id.SchedulePelriTixSummaryServices);
        servicesText.setText(joinServiceItems());
        TextView dateTimeText = (TextView) findViewById(R.id.SchedulePelriTixSummaryDateTime);
        // A null or unknown type falls through to the "date - time" text.
        if (dateTimeType != null && dateTimeType.equalsIgnoreCase("next_best")) {
            dateTimeText.setText(getString(R.string.at_the_next_best_date_and_time));
        } else if (dateTimeType != null && dateTimeType.equalsIgnoreCase("specific_date")) {
            dateTimeText.setText(date + " - " + timePeriod);
        } else {
            dateTimeText.setText(date + " - " + time);
        }

        findViewById(R.id.SchedulePelriTixSummaryLocation).setOnClickListener(new PelriTixLocationListener(this));

        TextView privacyPolicyText = (TextView) findViewById(R.id.SchedulePelriTixSummaryPrivacyPolicy);
        privacyPolicyText.setText(Html.fromHtml(getString(R.string.show_privacy_policy)));
        privacyPolicyText.setOnClickListener(new PrivacyPolicyClickListener(this));

        sendingImageLayout = findViewById(R.id.SchedulePelriTixSummarySendingLayout);

        // Row order matches SummaryItemClickListener: loaner (unless "none"), advisor, notes. The
        // subtitles are filled in onResume.
        items.clear();
        // There are one to three rows; Notes is always present and always last.
        if (!rentalType.equalsIgnoreCase("none")) {
            items.add(rentalType.equalsIgnoreCase("rental") ? "I need a rental car" : "I need a loaner vehicle");
        }
        if (hasServiceAdvisor) {
            items.add("Service Advisor");
        }
        items.add("Notes");
        // Holds one empty subtitle per row, so the index writes in onResume stay in range. The
        // loaner row's subtitle is never set and stays "".
        summaryItems.clear();
        for (int i = 0; i < items.size(); i++) {
            summaryItems.add("");
        }

        listView = (ListView) findViewById(R.id.SchedulePelriTixSummaryListView);
        listView.setItemsCanFocus(false);
        adapter = new ScheduleServiceAdapter(this, R.layout.schedule_service_list_item, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SummaryItemClickListener(this));

        /** Cancel and Send Buttons ************************************/
        findViewById(R.id.actionbar_cancel).setOnClickListener(new PelriTixCancelListener(this));
        nextButton = findViewById(R.id.actionbar_next);
        nextButton.setOnClickListener(new PelriTixCheckListener(this));
    }

    /**
     * Refreshes the subtitles on every resume, so the advisor, location and notes chosen on the
     * screens opened from here show up. The rows themselves stay, and so does the loaner toggle.
     */
    @Override
    public void onResume() {
        super.onResume();

        TextView locationText = (TextView) findViewById(R.id.SchedulePelriTixSummaryLocation);
        locationText.setText(LocationHelper.getCurrentLocation(this).name);

        // Notes is the last row and the advisor, when shown, sits directly before it, whether or
        // not a loaner row is present.
        int notesRow = summaryItems.size() - 1;
        if (hasServiceAdvisor) {
            summaryItems.set(notesRow - 1, LocationHelper.getPreferredServiceAdvisor(this).name);
        }
        summaryItems.set(notesRow, notesText.length() > 0 ? notesText : "Add notes for the dealer");
        adapter.notifyDataSetChanged();
    }
}
