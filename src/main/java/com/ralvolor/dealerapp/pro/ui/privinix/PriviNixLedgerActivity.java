package com.ralvolor.dealerapp.pro.ui.privinix;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;

import app.ui.adapters.LoyaltyRewardsAdapter;
import app.analytics.AnalyticsTracker;
import app.privinix.RewardsLedgerLoadTask;
import com.facebook.appevents.AppEventsLogger;

import java.util.List;

public class PriviNixLedgerActivity extends AppCompatActivity
{
	public Context context;
	public String historyJson;
	public ListView ledgerList;
	public List ledgerEntries;

	/**
	 * Called once ledgerEntries is ready; setting the adapter sooner would pass it an unset list.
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
		// The empty view shows while no adapter is set and whenever the ledger has no entries.
		ledgerList.setEmptyView(emptyView);
		AnalyticsTracker.trackScreenView(this, "Loyalty Ledger");
		AppEventsLogger.newLogger(this).logEvent("Loyalty Ledger");
		// The load task fills ledgerEntries from the background and then calls applyLedgerAdapter.
		RewardsLedgerLoadTask rllt = new RewardsLedgerLoadTask(this);
		rllt.execute(new String[0]);
	}
}
