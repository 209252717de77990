/*
 * Lists inventory vehicles in a RecyclerView in one of two modes, chosen by the "newOrUsed" extra.
 * In "favorites" mode, vehicles are read from the local favorites store in onCreate and again on
 * every onResume. In any other mode, a sort spinner appears in the action bar, and
 * InventoryDownloadTask fetches pages from the URL that buildQueryUrl builds. The listeners and
 * the static helpers share this activity's public fields, such as vehicles, inventoryAdapter,
 * pageNumber and sortOrder. Because setupRecyclerView binds whatever adapter the field holds,
 * callers replace inventoryAdapter before calling it.
 */
package com.ralvolor.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.BottomNavigationViewBehavior;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.storage.db.FavoritesDao;
import app.analytics.AppUtils;
import app.ui.adapters.InventoryAdapter;
import app.dealer.data.RecyclerItemClickListener;
import app.inventory.detail.InventoryItemClickListener;
import app.inventory.detail.SortOrderListener;
import app.inventory.detail.InventoryDownloadTask;
import app.inventory.detail.CacheCleanTask;
import app.inventory.detail.InventoryScrollListener;
import app.analytics.AnalyticsTracker;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

public class InventoryListViewActivity extends AppCompatActivity {

	public RecyclerView inventoryRecyclerView;
	public InventoryAdapter inventoryAdapter;

    public static int instanceCount = 0;


    /**
     * Raw list handed to each new InventoryAdapter. Favorites mode replaces it with the store's
     * result, and reloadInventory clears it in place.
     */
    public ArrayList vehicles = new ArrayList<>();
    public String queryString;
    public RelativeLayout noInventoryLayout;

    /**
     * pageNumber starts at 1 and goes into every built URL. reloadInventory resets it to 1.
     */
    public int vehicleCount, pageNumber=1, pageSize=20;

    public ProgressBar progressBar;

    /**
     * extraFilter is overwritten in onCreate by the "appendString" extra, so it can be null.
     * buildQueryUrl checks for that.
     */
    public String sortOrder, newOrUsed, extraFilter = "";

    public Context context;
    /**
     * shouldRefresh is set in onResume and read in onDestroy. dividerAdded keeps the divider
     * decoration from being added again.
     */
    public boolean searchMode, shouldRefresh, dividerAdded;


    public FavoritesDao favoritesStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_inventory_list_view);

        context = this;

        AnalyticsTracker.trackScreenView(this, "Inventory List");
        AppEventsLogger.newLogger(context).logEvent("Inventory List");

        // Default sort key, sent as "&sort=year_DESC" until the sort listener changes it.
        sortOrder = "year_DESC";

        progressBar = (ProgressBar) findViewById(R.id.inventoryProgressBarLayout);
        // The progress bar shows and the list stays hidden until data is ready. The favorites
        // branch reverses both at once because its data is read right away.
        progressBar.setVisibility(View.VISIBLE);

        //Get the background view
        noInventoryLayout = (RelativeLayout) findViewById(R.id.inventoryNoInventoryLayout);

        //Get the list view
        inventoryRecyclerView = (RecyclerView) findViewById(R.id.inventorylistView);
        inventoryRecyclerView.setVisibility(View.GONE);

        newOrUsed = getIntent().getStringExtra("newOrUsed");
        extraFilter = getIntent().getStringExtra("appendString");
        vehicleCount = getIntent().getIntExtra("numOfVehicles", 0);
        searchMode = getIntent().getBooleanExtra("isSearch", false);

        favoritesStore = new FavoritesDao(this);

        //if this is the favorites activity, and there are favorites, load them up
        vehicles.clear();

        // Favorites are read on the main thread. The store is opened before the query and its
        // helper closed afterwards.
        if (newOrUsed.equals("favorites")) {
            // load up some favorites
            favoritesStore.open();

            vehicles = favoritesStore.getAllFavorites();

            inventoryAdapter = new InventoryAdapter(this, R.layout.pro_inventory_list_item,
                    vehicles);

            favoritesStore.helper.close();

            setupRecyclerView();
            inventoryRecyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        // Only the download modes get the sort spinner. Its ten labels sit at positions 0 to 9, in
        // the order listed.
        if (!newOrUsed.equals("favorites")) {

            // Enable spinner navigation
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);

			SpinnerAdapter spinnerAdapter;

            String[] dropdownValues = new String[] {
					getString(R.string.year_new_to_old_),
					getString(R.string.year_old_to_new_),
					getString(R.string.make_a_z_),
					getString(R.string.make_z_a_),
					getString(R.string.model_a_z_),
					getString(R.string.model_z_a_),
					getString(R.string.miles_high_to_low_),
					getString(R.string.miles_low_to_high_),
					getString(R.string.price_high_to_low_),
					getString(R.string.price_low_to_high_)};
		
	        spinnerAdapter = new ArrayAdapter<String>(
						getApplicationContext(),
						R.layout.pro_inventory_sort_list_item_closed,
						dropdownValues);

			((ArrayAdapter<String>) spinnerAdapter)
					.setDropDownViewResource(R.layout.pro_inventory_sort_list_item);
	        actionBar.setListNavigationCallbacks(spinnerAdapter, new SortOrderListener(InventoryListViewActivity.this));		       
		}
        InventoryScrollListener scrollListener = new InventoryScrollListener(this);

        // register the scroll listener and the item touch listener on the list
        inventoryRecyclerView.addOnScrollListener(scrollListener);
        // Row taps reach InventoryItemClickListener through a touch listener, because RecyclerView
        // has no item-click callback of its own.
        inventoryRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, inventoryRecyclerView, new InventoryItemClickListener(this)));

        //Bottom navigation bar implementation
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.NavigationBar);
        AppUtils.setupBottomNavigation(this, navigation);
        // The cast requires the navigation bar's parent to be a CoordinatorLayout; any other
        // parent throws ClassCastException.
        CoordinatorLayout.LayoutParams params_main = (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
        params_main.setBehavior(new BottomNavigationViewBehavior());
    }

    @Override
    public void onDestroy() {
        // Runs the cache-clean task only if onResume has run at least once.
        if (shouldRefresh)
            new CacheCleanTask(this, null).execute();
        super.onDestroy();
    }

    /**
     * Builds the base URL from string resources, then adds inventory_id, new_used, the extra
     * filter, page and sort, in that order. The result is also stored in queryString. For example,
     * with newOrUsed "used", locations ["3","7"], no filter, page 2 and sort year_DESC, the URL
     * ends "&bundle_id=…&inventory_id=3,7&new_used=used&page=2&sort=year_DESC".
     */
    public final String buildQueryUrl() {
        queryString ="";

        StringBuilder queryUrl = new StringBuilder().append(getString(R.string.appcenter)).append("/api/inventory_items.xml?api_key=").append(getString(R.string.api_key)).append("&bundle_id=").append(getString(R.string.bundle_id));;

        String whichInventory = "";

        // The inventory is forced to "0", which leaves out inventory_id. This happens in search
        // mode, in favorites mode, or when the filter already carries inventory_id, so the
        // parameter is never sent twice.
        if (searchMode || newOrUsed.equals("favorites") || (extraFilter != null && extraFilter.contains("inventory_id")))
            whichInventory = "0";
        else {
            ArrayList locationChosenArray = getIntent().getStringArrayListExtra("locationChosenArray");

            // No chosen locations means "0", so no inventory_id is sent.
            if (locationChosenArray == null) {
                locationChosenArray = new ArrayList();
                locationChosenArray.add("0");
            }

            // Several locations are joined with commas, for example ["3","7"] gives "3,7". A
            // single location is used as it is.
            if (locationChosenArray.size() > 1) {
                for (int i = 0; i < locationChosenArray.size(); i++) {
                    if (i > 0)
                        whichInventory = whichInventory + ",";

                    Log.d("TEST", "Location chosen is " + locationChosenArray.get(i));

                    whichInventory += (String) locationChosenArray.get(i);


                }
            } else
                whichInventory = (String) locationChosenArray.get(0);

        }
        if (!whichInventory.equals("0"))   {	        	
            queryString = queryString + "&inventory_id=" + whichInventory;    	
        }

        // "all" leaves out new_used; any other value is sent as it is.
        if (!newOrUsed.equals("all"))
            queryString = queryString + "&new_used=" + newOrUsed;
        if (extraFilter != null) {
            // Appended verbatim, so the filter must carry its own leading "&" separators.
            queryString += extraFilter;
        }
        queryString = queryString + "&page=" + pageNumber ;

        queryString = queryString + "&sort=" + sortOrder;
        queryString = queryUrl.append(queryString).toString();

        Log.d("TEST", new StringBuilder().append("This is the query : ").append(queryString).toString());
        return queryString;
    }

    /**
     * Binds the adapter currently held in inventoryAdapter. It sets a bottom-up layout animation
     * and a new vertical LinearLayoutManager on every call.
     */
    public final void setupRecyclerView()
    {
        // Decorations are added only on the first call. Later calls, such as from reloadInventory,
        // add none.
        if (!dividerAdded) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.standard_card_list_divider));

            inventoryRecyclerView.addItemDecoration(dividerItemDecoration);

            inventoryRecyclerView.addItemDecoration(dividerItemDecoration);
            dividerAdded = true;
        }

        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);
        inventoryRecyclerView.setLayoutAnimation(controller);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        inventoryRecyclerView.setAdapter(inventoryAdapter);
        inventoryRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * In favorites mode the list is read again on each resume, so changes made on other screens
     * appear. With at least one favorite, the title shows the count, such as "Favorites (3)". With
     * none, the screen switches to downloading inventory.
     */
    @Override
    public void onResume() {
        final ActionBar actionBar = getSupportActionBar();

        if (newOrUsed.equals("favorites")) {
            favoritesStore.open();

            vehicles = favoritesStore.getAllFavorites();

            favoritesStore.helper.close();

            if (vehicles.size() > 0) {
                inventoryRecyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                inventoryAdapter = new InventoryAdapter(this, R.layout.pro_inventory_list_item,
                        vehicles);

                actionBar.setTitle(getString(R.string.favorites)+ " (" + vehicles.size() + ")");

            } else {
                // Switches this instance out of favorites mode for good. Later resumes no longer
                // read favorites, and reloadInventory will download.
                newOrUsed = "new";                  
                
                inventoryAdapter = new InventoryAdapter(this, R.layout.pro_inventory_list_item,
                        vehicles);

                new InventoryDownloadTask(this, null).execute(buildQueryUrl());

                actionBar.setTitle(getString(R.string.no_favorites_selected));
                actionBar.setSubtitle(getString(R.string.browse_our_inventory_to_find_a_favorite_));
            }

            setupRecyclerView();
        }
        // Set after the first resume, so onDestroy's cache cleaning needs the screen to have been
        // shown.
        shouldRefresh = true;
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                // Home opens ActionBarTabs on tab 1 for a result with request code 0, instead of
                // finishing this screen.
                Intent inventoryTabIntent = new Intent(InventoryListViewActivity.this, ActionBarTabs.class);
                inventoryTabIntent.putExtra("tab", 1);
                startActivityForResult(inventoryTabIntent, 0);

                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    public static void trackSortClick(InventoryListViewActivity activity) {
        // Sends the current sort key as the label, for example "order=year_DESC".
        AnalyticsTracker.trackEvent(activity.context, "Inventory", "inventory_list", "button_press", "sort", new StringBuilder().append("order=").append(activity.sortOrder).toString());
    }

    /**
     * Starts over from page 1 with an emptied list. In download modes it builds a new adapter over
     * that list, starts a download for the new URL and binds the adapter. In favorites mode it
     * only clears the list.
     */
    public static void reloadInventory(InventoryListViewActivity activity) {

        activity.pageNumber = 1;
        activity.vehicles.clear();
        if (!activity.newOrUsed.equals("favorites"))
        {
            activity.inventoryAdapter = new InventoryAdapter(activity, R.layout.pro_inventory_list_item,
                    activity.vehicles);

            new InventoryDownloadTask(activity, null).execute(activity.buildQueryUrl());
            activity.setupRecyclerView();
        }
    }
}
