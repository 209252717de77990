/*
 * Lists the user's loyalty ledger and posts scanned codes. onCreate wires the list, its empty view
 * and item listener, then starts RewardsLedgerLoadTask; applyLedgerAdapter binds ledgerEntries to
 * the list each time it is called. The options menu opens help and terms. A scan result under
 * REQUEST_SCAN is handed to RewardsScanPostTask.
 */
package com.ralvolor.dealerapp.pro.ui.privinix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.ui.adapters.LoyaltyRewardsAdapter;
import app.analytics.AnalyticsTracker;
import app.privinix.LedgerItemClickListener;
import app.privinix.RewardsLedgerLoadTask;
import app.privinix.RewardsScanPostTask;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.List;

public class PriviNixLedgerActivity extends AppCompatActivity
{
	public Context context;
	/**
	 * History text from the caller's intent, stored unparsed.
	 */
	public String historyJson;
	public ListView ledgerList;
	// Empty until the load task parses the history; a failed download keeps it empty.
	public List ledgerEntries = new ArrayList();
	public static final int REQUEST_SCAN = 10;

	/**
	 * Creates a fresh adapter over the current ledgerEntries; needs onCreate to have set context
	 * and ledgerList first.
	 */
	public static void applyLedgerAdapter(PriviNixLedgerActivity rpla)
	{
		LoyaltyRewardsAdapter adapter = new LoyaltyRewardsAdapter(rpla.context, rpla.ledgerEntries);
		rpla.ledgerList.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_list_view);
		context = this;
		historyJson = getIntent().getStringExtra("historyJson");
		ledgerList = (ListView)findViewById(R.id.genericListView);
		TextView emptyView = (TextView)findViewById(R.id.genericListViewEmpty);
		// The empty view shows while the list has no adapter or the adapter has no rows.
		ledgerList.setEmptyView(emptyView);
		ledgerList.setOnItemClickListener(new LedgerItemClickListener(this));
		AnalyticsTracker.trackScreenView(this, "Loyalty Ledger");
		AppEventsLogger.newLogger(this).logEvent("Loyalty Ledger");
		RewardsLedgerLoadTask rllt = new RewardsLedgerLoadTask(this);
		rllt.execute(new String[0]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item ids 1 and 2 are the ones onOptionsItemSelected matches.
		menu.add(Menu.NONE, 1, Menu.NONE, "Help");
		menu.add(Menu.NONE, 2, Menu.NONE, "Terms");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == 1) {
			startActivity(new Intent(this, PriviNixHelp.class));
			return true;
		}
		if (item.getItemId() == 2) {
			startActivity(new Intent(this, PriviNixTerms.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The scan screen returns the reward or task and the scanned code, which is sent to the program.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Needs an OK result with data; the extra names match those PriviNixScanActivity puts in
		// its result.
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null)
			new RewardsScanPostTask(this).execute(data.getStringExtra("id_reward_result"), data.getStringExtra("qr_result"));
	}
}
