/*
 * Logs the favorites button press, then opens a screen that depends on how many favorites the
 * owner holds.
 */
package app.inventory.detail;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryFavoritesActivity;
import com.ralvolor.dealerapp.pro.ui.inventory.InventoryListViewActivity;

public class FavoritesClickListener implements View.OnClickListener {

	public final InventoryMainActivity owner;

	public FavoritesClickListener(InventoryMainActivity owner) {
		this.owner = owner;
	}

	public void onClick(View v) {

		AnalyticsTracker.trackEvent(owner.context, "Inventory", "inventory", "button_press", "favorites", "");

		// Start the favorites screen, or the list view when there are favorites.
		Intent intent;

		// An empty list opens the plain favorites screen. Otherwise the list view gets mode
		// "favorites" and the count, so three saved vehicles send numOfVehicles 3.
		if (owner.favorites.size() == 0) {
			intent = new Intent(owner.getActivity(), InventoryFavoritesActivity.class);
			owner.startActivity(intent);
		} else {
			intent = new Intent(owner.getActivity(), InventoryListViewActivity.class);
			intent.putExtra("newOrUsed", "favorites");
			intent.putExtra("numOfVehicles", owner.favorites.size());
			owner.startActivity(intent);
		}

	}
	
}
