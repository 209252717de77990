/*
 * Lists the financing deals offered for a vehicle, grouped under group-name header rows, with the
 * first deal's disclaimer as the list footer. Deals from the "dealsArray" extra are sorted and
 * then regrouped by distinct group name in first-seen order. Header rows are then interleaved into
 * a single array. The adapter and the item click listener share that array, so list positions map
 * straight onto header or deal rows.
 */
package com.ralvolor.dealerapp.pro.ui.inventory;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.logic.models.OfferLogixDeal;

import app.analytics.AppUtils;
import app.ui.adapters.OfferLogixAdapter;
import app.analytics.AnalyticsTracker;
import app.inventory.detail.OfferLogixDealClickListener;
import com.events.logging.AnalyticsFactory;

import java.util.ArrayList;
import java.util.Arrays;

public class OfferLogixListActivity extends AppCompatActivity {

	public Context context;
	public ListView listView;
	public Inventory vehicle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_offer_logix_list_activity);

		context = this;
		AnalyticsTracker.trackScreenView(this, "Offer Logix List");
		AnalyticsFactory.getInstance(context).logEvent("Offer Logix List");
		// removes the windowBackground so that it's not drawn when activating this Activity
		getWindow().setBackgroundDrawable(null);

		listView = (ListView) findViewById(R.id.proOfferLogixListActivityList);

		// The title shown in the action bar
		String carType = getIntent().getStringExtra("carType");
		AppUtils.setupActionBar(this, false, carType);

		// "dealsArray" is required; each element is cast to OfferLogixDeal.
		Parcelable[] parcelables = getIntent().getParcelableArrayExtra("dealsArray");
		vehicle = (Inventory) getIntent().getParcelableExtra("chosenVehicle");
		OfferLogixDeal[] deals = new OfferLogixDeal[parcelables.length];
		for (int i = 0; i < parcelables.length; i++) {
			deals[i] = (OfferLogixDeal) parcelables[i];
		}

		// Uses OfferLogixDeal's natural ordering, so the group order below follows the sort.
		Arrays.sort(deals);

		// Detect headers
		ArrayList<String> headers = new ArrayList<String>();
		for (int i = 0; i < deals.length; i++) {
			if (!headers.contains(deals[i].groupName)) {
				headers.add(deals[i].groupName);
			}
		}

		// Group the deals by header
		ArrayList<OfferLogixDeal> colorizedDeals = new ArrayList<OfferLogixDeal>(deals.length);
		for (int i = 0; i < headers.size(); i++) {
			for (int dealIndex = 0; dealIndex < deals.length; dealIndex++) {
				if (deals[dealIndex].groupName.equalsIgnoreCase(headers.get(i))) {
					colorizedDeals.add(deals[dealIndex]);
				}
			}
		}
		deals = colorizedDeals.toArray(new OfferLogixDeal[colorizedDeals.size()]);


		// One slot per deal plus one per header. counter counts headers already inserted, so i -
		// counter indexes the next deal. For [A1, A2, B1] with headers [A, B], the result is [A,
		// A1, A2, B, B1].
		OfferLogixDeal[] listDeals = new OfferLogixDeal[deals.length + headers.size()];
		int counter = 0;
		for (int i = 0; i < listDeals.length; i++) {
			if (counter < headers.size() && deals[i - counter].groupName.equalsIgnoreCase(headers.get(counter))) { // header
				listDeals[i] = new OfferLogixDeal();
				listDeals[i].groupName = headers.get(counter);
				listDeals[i].isHeader = true;
				if (counter < headers.size()) {
					counter++;
				}
			} else {
				listDeals[i] = deals[i - counter];
			}

		}
		OfferLogixAdapter adapter = new OfferLogixAdapter(this, (R.layout.pro_offer_logix_list_item), listDeals);

		// Add the OfferLogix description as the footer
		LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = mLayoutInflater.inflate(R.layout.pro_offer_logix_footer_view, null, false);
		footerView.setEnabled(false);
		TextView desc = (TextView) footerView.findViewById(R.id.proOfferLogixFooterText);
		// Index 0 is always the first group's header row, so index 1 is the first real deal.
		desc.setText(listDeals[1].disclaimer);

		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		// The listener receives the same array as the adapter, so clicked positions include header
		// rows.
		listView.setOnItemClickListener(new OfferLogixDealClickListener(this, listDeals));
	}

}
