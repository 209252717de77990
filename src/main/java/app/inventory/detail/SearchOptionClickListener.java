/*
 * Opens the search step the user picked. It records the step as the search mode, resets the data
 * for that step and every later one, decides whether the default search applies, and launches
 * InventorySearchActivity with the whole search state.
 */
package app.inventory.detail;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.inventory.InventorySearchActivity;
import app.analytics.AnalyticsTracker;
import app.dealer.data.SearchCategory;

import java.util.ArrayList;

public class SearchOptionClickListener implements View.OnClickListener {

	public final InventoryMainActivity owner;
	public final SearchCategory option;

	public SearchOptionClickListener(InventoryMainActivity owner, SearchCategory option)
	{
		this.owner = owner;
		this.option = option;
	}

	@Override
	public void onClick(View v) {
		// Analytics event
		AnalyticsTracker.trackEvent(owner.context, "Inventory", "inventory", "button_press", "search_options", "option=" + owner.searchCategoryToString(option));

		// Debug log
		Log.d("TEST", "Inventory Search Step: " + option.name());

		// Start sub activity

		Intent activity_startIntent = new Intent(owner.getActivity(), InventorySearchActivity.class);
		owner.searchData.searchMode = option;
		// Clear the data of this step and of every later step (cases fall through)
		switch (owner.searchData.searchMode.ordinal()) {
			case 1:
				owner.searchData.trims = new ArrayList<>();
				owner.searchData.newUsedFilters = new ArrayList<>();
			case 2:
				owner.searchData.drivetrains = new ArrayList<>();
				owner.searchData.yearFilters = new ArrayList<>();
			case 3:
				owner.searchData.colors = new ArrayList<>();
				owner.searchData.makeFilters = new ArrayList<>();
			case 4:
				owner.searchData.engines = new ArrayList<>();
				owner.searchData.modelFilters = new ArrayList<>();
			case 5:
				owner.searchData.transmissions = new ArrayList<>();
				owner.searchData.bodyFilters = new ArrayList<>();
			case 6:
				owner.searchData.prices = new ArrayList<>();
				owner.searchData.maxPrice = -1;
				break;
			default:
				break;
		}

		// Fall back to the default search when the step has no data
		switch (owner.searchData.searchMode.ordinal()) {
			case 1:
				owner.searchData.defaultSearch = false;
				break;
			case 2:
				if (owner.searchData.trims.size() == 0)
					owner.searchData.defaultSearch = true;
				break;
			case 3:
				if (owner.searchData.drivetrains.size() == 0)
					owner.searchData.defaultSearch = true;
				break;
			case 4:
				if (owner.searchData.colors.size() == 0)
					owner.searchData.defaultSearch = true;
				break;
			case 5:
				if (owner.searchData.engines.size() == 0)
					owner.searchData.defaultSearch = true;
				break;
			case 6:
				if (owner.searchData.transmissions.size() == 0)
					owner.searchData.defaultSearch = true;
				break;
			case 7:
				if (owner.searchData.prices.size() == 0)
					owner.searchData.defaultSearch = true;
				break;
			default:
				break;
		}
		owner.searchData.restored = false;

		// Setup activity with data
		activity_startIntent.putExtra("searchData", owner.searchData);
		// The result comes back to the owner's onActivityResult with request code 42.
		owner.startActivityForResult(activity_startIntent, 42);
	}

}
