package app.ui.handlers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;

import app.data.DealerDataLoader;
import app.data.UserPrefs;
import app.dealer.inventory.LocationHelper;
import app.dealer.data.StickyHeaderDecoration;
import app.ui.adapters.PelriTixAdapter;
import app.analytics.AnalyticsTracker;
import b.l.a.j;

import java.io.File;
import java.util.List;

/**
 * Staff directory list for the current location, cached for one day per location.
 */
public class StaffDirectoryFragment extends j {

    public Context context;

    public RecyclerView recyclerView;
    public StickyHeaderDecoration swipeHelper;

    public List staffMembers;

    @Override
    public void D(final Bundle savedInstanceState) {
        F = true;

        context = g();

        recyclerView = (RecyclerView) g().findViewById(R.id.StaffDirectoryListView);

        AnalyticsTracker.trackScreenView(context, "Staff Directory");
        d.e.v1.u.h(context).g("Staff Directory");

        // Turns on the options menu so the refresh item appears.
        u0(true);

        File list = context.getFileStreamPath( b.w.m0.y( LocationHelper.getCurrentLocation( context ).id ) );

        String locationId = LocationHelper.getCurrentLocation( context ).id;

        // The last-download time is stored per location id, so each location has its own age.
        long lastDownload = (UserPrefs.preferences = context.getSharedPreferences("UserData", 0))
                .getLong("lastStaffDirectoryDownload" + locationId, 0L);
        long newDownload = System.currentTimeMillis();

        // re-download when there is no cached list or it is older than a day
        if (list == null || !list.exists() || lastDownload == 0 || !(lastDownload + (24 * 60 * 60 * 1000) >= newDownload)) {
            new StaffDirectoryDownloadTask(this, null).execute(new Void[0]);
        } else {
            populateList();

            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the adapter and header decoration from the stored contacts.
     */
    public void populateList () {

        staffMembers = DealerDataLoader.loadStaffContacts( context );

        PelriTixAdapter adapter = new PelriTixAdapter(g(), R.layout.staff_directory_list_item, staffMembers, this);

        // The previous decoration is removed first so headers are not drawn twice.
        if (swipeHelper != null) {
            recyclerView.g0(swipeHelper);
        }

        swipeHelper = new StickyHeaderDecoration(recyclerView, adapter);
        recyclerView.h(swipeHelper);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.l0(adapter);
        recyclerView.n0(layoutManager);
    }

    @Override
    public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.staff_directory_fragment, container, false);

        return v;
    }

    @Override
    public void M(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.staff_directory_menu, menu);
    }

    @Override
    public boolean W(MenuItem item) {
        int id = item.getItemId();

        // Refresh always downloads again, whatever the age of the cache.
        if (id == R.id.menu_refresh) {
            AnalyticsTracker.trackEvent(context, "Staff Directory", "staff_directory", "button_press", "refresh", "");

            new StaffDirectoryDownloadTask(this, null).execute(new Void[0]);

            return true;
        }

        return false;
    }

}
