/*
 * Runs a step-by-step inventory search screen around an InventorySearchData object that arrives as
 * the "searchData" intent extra. Its searchMode picks the content fragment: PriceFilterFragment
 * for PRICE and InventorySearchFragment for every other step. The custom action bar's search and
 * next buttons are handed this activity through their listeners. advanceSearchStep walks the
 * current location's step order and, once the last step is reached, runs SearchTask instead.
 * Pressing back returns the same searchData to the caller as the activity result, so choices made
 * here carry back.
 */
package com.ralvolor.dealerapp.pro.ui.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.dealer.data.SearchCategory;
import app.analytics.AnalyticsTracker;
import app.inventory.detail.InventorySearchFragment;
import app.inventory.detail.PriceFilterFragment;
import app.inventory.detail.SearchButtonListener;
import app.inventory.detail.SearchNextStepListener;
import app.inventory.detail.SearchResultTask;
import app.inventory.detail.SearchTask;
import com.events.logging.AnalyticsFactory;

public class InventorySearchActivity extends AppCompatActivity {

	/**
	 * Self-reference kept as a public field next to the other shared state.
	 */
	public InventorySearchActivity activity = this;
	public Context context;
	public RelativeLayout loadingLayout;
	public InventorySearchData searchData;

	/**
	 * Reads activity.context, which is only assigned in onCreate, so this works only on an
	 * activity that has been created.
	 */
	public static void showNoNetworkAlert(InventorySearchActivity activity) {
		String content = activity.getString(R.string.please_try_again_later_);
		String title = activity.getString(R.string.no_network_detected);
		AppUtils.showAlert(activity.context, title, content);
	}

	/**
	 * The step order comes from LocationHelper for searchData.context. When searchMode is already
	 * the last step, SearchTask runs. Otherwise defaultSearch is set from the step being left,
	 * searchMode moves one place along the order, and the content fragment is replaced to match.
	 */
	public void advanceSearchStep() {
		SearchCategory[] allCategories = LocationHelper.getCurrentLocation(searchData.context).getSearchSteps();
		boolean skip;

		// The step array is indexed at length - 1, so it must hold at least one step.
		if (allCategories[allCategories.length - 1] != searchData.searchMode) {
			allCategories = LocationHelper.getCurrentLocation(searchData.context).getSearchSteps();
			// Each case checks the filter list of the step being left.
			switch (searchData.searchMode) {
				case MODEL:
					skip = searchData.modelFilters.size() == 0;
					break;
				case MAKE:
					skip = searchData.makeFilters.size() == 0;
					break;
				case STYLE:
					skip = searchData.bodyFilters.size() == 0;
					break;
				case YEAR:
					skip = searchData.yearFilters.size() == 0;
					break;
				case NEWUSED:
					skip = searchData.newUsedFilters.size() == 0;
					break;
				default:
					skip = false;
					break;
			}

			// defaultSearch becomes false only when the step being left has an empty filter list
			// and is not LOCATION. For example, leaving MAKE with no makes picked gives false,
			// while leaving YEAR with two years picked gives true.
			if (skip && searchData.searchMode != SearchCategory.LOCATION) {
				searchData.defaultSearch = false;
			} else {
				searchData.defaultSearch = true;
			}

			// Determine the next logical search step
			boolean nextStepFound = false;
			// Linear scan for the current mode. It relies on searchMode appearing in the step
			// list, and the last-step check above keeps i + 1 in bounds.
			int i = 0;
			do {
				if (allCategories[i] == searchData.searchMode) {
					searchData.searchMode = allCategories[i + 1];
					nextStepFound = true;
				}
				i++;
			} while (!nextStepFound);

			searchData.restored = true;

			// Proceed to the next step
			if (searchData.searchMode != SearchCategory.PRICE) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.inventory_search_content_frame, new InventorySearchFragment());
				ft.commit();
			} else {
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.inventory_search_content_frame, new PriceFilterFragment());
				ft.commit();
			}
		} else {
			new SearchTask(this).execute();
		}
	}

	/**
	 * The query string comes from searchData.buildQueryString(true) and is passed to
	 * SearchResultTask together with this activity.
	 */
	public void runSearch() {
		new SearchResultTask(this, null).execute(this, searchData.buildQueryString(true));
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden loading layout takes no space.
	 */
	public void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// setResult has to come before super.onBackPressed, which finishes the activity, so the
		// caller gets RESULT_OK with the current searchData.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("searchData", searchData);
		setResult(Activity.RESULT_OK, resultIntent);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pro_inventory_search);
		// removes the windowBackground so that it's not drawn when activating this Activity
		getWindow().setBackgroundDrawable(null);

		// Kept for the static alert helper and copied into searchData below.
		context = this;

		LocationHelper.getCurrentLocation(this);
		AnalyticsTracker.trackScreenView(this, "Inventory Search Options");
		AnalyticsFactory.getInstance(context).logEvent("Inventory Search Options");
		// The "searchData" extra is required. Its context is set here because advanceSearchStep
		// hands searchData.context to LocationHelper.
		searchData = (InventorySearchData) getIntent().getParcelableExtra("searchData");
		searchData.context = context;

		if (searchData.searchMode != SearchCategory.PRICE) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.inventory_search_content_frame, new InventorySearchFragment());
			ft.commit();
		} else {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.inventory_search_content_frame, new PriceFilterFragment());
			ft.commit();
		}

		FrameLayout frame = (FrameLayout) findViewById(R.id.inventory_search_content_frame);
		loadingLayout = (RelativeLayout) findViewById(R.id.proInventorySearchLoadingLayout);

		// Inflating through the action bar's themed context gives the custom view the action bar's
		// theme.
		LayoutInflater inflator = (LayoutInflater) getSupportActionBar().getThemedContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_custom_view_search_next, null);
		v.findViewById(R.id.actionbar_search).setOnClickListener(new SearchButtonListener(this));
		v.findViewById(R.id.actionbar_next).setOnClickListener(new SearchNextStepListener(this));

		ActionBar actionBar = getSupportActionBar();

		// The mask is the XOR of three distinct single-bit flags, which equals their OR. So the
		// custom view is turned on while title and home are turned off.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM ^ ActionBar.DISPLAY_SHOW_TITLE ^ ActionBar.DISPLAY_SHOW_HOME);
		ActionBar.LayoutParams aParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		actionBar.setCustomView(v, aParams);
		BottomNavigationView navigationView = (BottomNavigationView) findViewById(R.id.NavigationBar);
		AppUtils.setupBottomNavigation(this, navigationView);

	}

	@Override
	public void onResume() {
		// Logs the current step name each time the activity resumes.
		Log.d("TEST", "Actvity Search Step: " + searchData.searchMode.name());
		super.onResume();
	}

}
