/*
 * Shows the current location's staff directory in a RecyclerView with sticky headers.
 * onActivityCreated reuses the stored list if it exists and was downloaded within the last day.
 * Otherwise it starts StaffDirectoryDownloadTask, and the refresh menu item starts that task too.
 * populateList reads the stored contacts and rebuilds the adapter and header decoration. The task
 * and the adapter both get this fragment.
 */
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
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.List;

public class StaffDirectoryFragment extends Fragment {

    public Context context;

    public RecyclerView recyclerView;
    public StickyHeaderDecoration swipeHelper;

    /**
     * Raw list from loadStaffContacts, refilled on each populateList call.
     */
    public List staffMembers;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        recyclerView = (RecyclerView) getActivity().findViewById(R.id.StaffDirectoryListView);

        AnalyticsTracker.trackScreenView(context, "Staff Directory");
        com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("Staff Directory");

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        File list = context.getFileStreamPath( app.animation.ApiUrlBuilder.getStaffDirectoryPath( LocationHelper.getCurrentLocation( context ).id ) );

        String locationId = LocationHelper.getCurrentLocation( context ).id;

        long lastDownload = (UserPrefs.prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE))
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
     * Any previous decoration is removed before the new one is added, so headers are not drawn
     * twice after a refresh.
     */
    public void populateList () {

        staffMembers = DealerDataLoader.loadStaffContacts( context );

        PelriTixAdapter adapter = new PelriTixAdapter(getActivity(), R.layout.staff_directory_list_item, staffMembers, this);

        if (swipeHelper != null) {
            recyclerView.removeItemDecoration(swipeHelper);
        }

        swipeHelper = new StickyHeaderDecoration(recyclerView, adapter);
        recyclerView.addItemDecoration(swipeHelper);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.staff_directory_fragment, container, false);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.staff_directory_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_refresh) {
            AnalyticsTracker.trackEvent(context, "Staff Directory", "staff_directory", "button_press", "refresh", "");

            new StaffDirectoryDownloadTask(this, null).execute(new Void[0]);

            return true;
        }

        // Other menu items are not handled here.
        return false;
    }

}
