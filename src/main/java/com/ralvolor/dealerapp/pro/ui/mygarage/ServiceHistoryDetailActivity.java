/*
 * Shows one service history entry passed in as a parcelable extra and lets the user flip its
 * completed state. The entry's flag text decides both the status label and the button label. The
 * toggle work is in ServiceHistoryToggleListener, which gets this activity and, through it,
 * serviceHistory and dataSource. Any activity result then closes this screen.
 */
package com.ralvolor.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ServiceHistory;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.garage.detail.ServiceHistoryToggleListener;
import app.storage.db.ServiceHistoryDao;

/**
 * One service history entry; the button flips its completed flag (ServiceHistoryToggleListener).
 */
public class ServiceHistoryDetailActivity extends AppCompatActivity {

    public Context context;
    public ServiceHistory serviceHistory;
    public ServiceHistoryDao dataSource;
    public Button toggleButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_service_history_detail_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, "My Garage - Service History Detail");
        // Falls back to the generic history title when no vehicleName extra is passed.
        AppUtils.setupActionBar(this, true, getIntent().getStringExtra("vehicleName") != null
                ? getIntent().getStringExtra("vehicleName") : getString(R.string.service_history_title));

        // A launch must carry the serviceHistory extra, because the text views below read its
        // fields directly.
        serviceHistory = (ServiceHistory) getIntent().getParcelableExtra("serviceHistory");
        dataSource = new ServiceHistoryDao(this);

        ((TextView) findViewById(R.id.serviceHistoryDetailDate)).setText(serviceHistory.serviceDate);
        ((TextView) findViewById(R.id.serviceHistoryDetailService)).setText(serviceHistory.service);
        ((TextView) findViewById(R.id.serviceHistoryDetailComments)).setText(serviceHistory.comments);
        // "true" or "TRUE" counts as completed; "false", any other text, or null counts as not
        // completed.
        boolean completed = "true".equalsIgnoreCase(serviceHistory.flag);
        ((TextView) findViewById(R.id.serviceHistoryDetailStatus)).setText(
                completed ? R.string.service_history_completed : R.string.service_history_not_completed);

        toggleButton = (Button) findViewById(R.id.serviceHistoryDetailToggleBtn);
        // The button always offers the opposite of the current state, so it reads "mark not
        // completed" on a completed entry and "mark completed" otherwise.
        toggleButton.setText(completed ? R.string.service_history_mark_not_completed : R.string.service_history_mark_completed);
        toggleButton.setOnClickListener(new ServiceHistoryToggleListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result code, including a cancelled result.
        super.onActivityResult(requestCode, resultCode, data);
        // The list the toggle opened is closed: this entry's screen would show the old flag.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
