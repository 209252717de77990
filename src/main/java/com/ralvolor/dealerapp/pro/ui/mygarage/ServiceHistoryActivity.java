/*
 * Shows the service history entries stored for one vehicle id, read through ServiceHistoryDao.
 * onCreate reads the id and name from the intent. When launched from a service request, it also
 * inserts one new entry built from that request's extras. onResume loads every entry for the id
 * and rebuilds the adapter and the empty view. Each database use opens the DAO and closes its
 * database right afterwards, so no connection is held between lifecycle calls.
 */
package com.ralvolor.dealerapp.pro.ui.mygarage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ServiceHistory;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.garage.detail.ServiceHistoryItemClickListener;
import app.storage.db.ServiceHistoryDao;
import app.ui.adapters.ServiceHistoryAdapter;

import java.util.ArrayList;

/**
 * Lists the service history of one garage vehicle (customerVehicleId). Opened from a service
 * request (fromMailActivity), it first records the request as a new history entry.
 */
public class ServiceHistoryActivity extends AppCompatActivity {

    public Context context;
    public long customerVehicleId;
    public String vehicleName;
    public ArrayList entries;
    public ListView listView;
    public TextView emptyText;
    public ServiceHistoryDao dataSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_service_history_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, "My Garage - Service History");

        // Defaults to 0 when the extra is absent, and the list then shows whatever is stored under
        // id 0.
        customerVehicleId = getIntent().getLongExtra("customerVehicleId", 0L);
        vehicleName = getIntent().getStringExtra("vehicleName");
        // Without a vehicleName extra the generic history title is used.
        AppUtils.setupActionBar(this, true, vehicleName != null ? vehicleName : getString(R.string.service_history_title));

        listView = (ListView) findViewById(R.id.serviceHistoryListView);
        emptyText = (TextView) findViewById(R.id.serviceHistoryEmptyText);
        listView.setOnItemClickListener(new ServiceHistoryItemClickListener(this));

        dataSource = new ServiceHistoryDao(this);

        // The request only just sent (or kept as history only) is saved once, not again on a
        // re-created screen.
        if (savedInstanceState == null && getIntent().getBooleanExtra("fromMailActivity", false)) {
            ServiceHistory serviceHistory = new ServiceHistory();
            // The entry is keyed by the vehicle id through serviceHistoryName, the same value
            // findByName is queried with in onResume.
            serviceHistory.serviceHistoryName = customerVehicleId;
            serviceHistory.service = getIntent().getStringExtra("service_type");
            serviceHistory.serviceDate = getIntent().getStringExtra("requested_datetime");
            serviceHistory.comments = getIntent().getStringExtra("comments");
            // New entries start as not completed. The flag is kept as text, and the detail screen
            // treats only "true", in any case, as completed.
            serviceHistory.flag = "false";
            dataSource.open();
            dataSource.insert(serviceHistory);
            dataSource.database.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded each time, since the detail screen can change an entry's flag.
        dataSource.open();
        // The query and the close happen before the adapter is built, so the adapter works on the
        // loaded list, not on an open database.
        entries = dataSource.findByName(customerVehicleId);
        dataSource.database.close();
        listView.setAdapter(new ServiceHistoryAdapter(context, R.layout.pro_service_history_list_item, entries));
        // An id with no entries shows the empty text instead of a blank list.
        emptyText.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
