/*
 * Counts the matching inventory, then opens the list view for the current search. The search
 * button is disabled during the count and re-enabled afterwards. The progress layout shown by
 * SearchEditorActionListener2 is hidden at the end.
 */
package app.inventory.detail;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.vehicle.tasks.InventoryCountTask;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;

public class SearchResultTask2 extends InventoryCountTask {

	public final InventoryMainActivity owner;

	public SearchResultTask2(InventoryMainActivity fragment, InventoryMenuListener invlist) {
		super();
		this.owner = fragment;
	}

	@Override
	public void onPreExecute() {
		owner.searchButton.setClickable(false);
		super.onPreExecute();
	}
	
	@Override
	public void onPostExecute(Object result) {
		// The result must be an Integer count, and it is passed on as numOfVehicles.
		Integer vCount = (Integer) result;

		// Start new activity.
		Intent intent = new Intent(owner.context, InventoryListViewActivity.class);
		intent.putExtra("appendString", owner.searchData.buildQueryString(true));
		intent.putExtra("newOrUsed", "all");
		intent.putExtra("isSearch", true);
		intent.putExtra("numOfVehicles", vCount);
		owner.startActivity(intent);
		
		// This is "true" only when at least one of the six filter lists is non-empty and the
		// search text is null or empty. One make filter plus the text "civic" still reports
		// "false".
		String with_options = "false";
		if(owner.searchData.stockNumbers.size()
		 + owner.searchData.newUsedFilters.size()
		 + owner.searchData.yearFilters.size()
		 + owner.searchData.makeFilters.size()
		 + owner.searchData.modelFilters.size()
		 + owner.searchData.bodyFilters.size() != 0) {
			if (!(owner.searchData.searchText != null && owner.searchData.searchText.length() > 0)) {
				with_options = "true";
			}
		}
		
		AnalyticsTracker.trackEvent(owner.context, "Inventory", "inventory", "button_press", "main_search", "with_options=" + with_options);
		
		owner.searchButton.setClickable(true);

		owner.progressLayout.setVisibility(View.GONE);
	}

}
