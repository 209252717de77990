/*
 * Pages through news items in a ViewPager. onCreate picks the dealer list or the manufacturer list
 * from RssNewsList by the isSocial extra and copies it into items. It gives the copy to a
 * RssPagerAdapter, opens the pager at the position extra and then adds RssPageChangeListener with
 * the same flag.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.dealer.data.RssNewsList;
import app.model.DateParser;
import app.ui.adapters.RssPagerAdapter;
import app.ui.handlers.RssPageChangeListener;

import java.util.ArrayList;

/**
 * Pages through the news items of the list it was opened from (extra isSocial: the dealer news,
 * otherwise the manufacturer news), starting at the extra position.
 */
public class RSSPagerActivity extends AppCompatActivity {

    public Context context;
    public int currentPage;
    public String screenName;
    public ArrayList<DateParser> items;
    public ViewPager pager;
    public RssPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_rss_pager_activity);
        context = this;

        // A missing extra reads as false, which opens the manufacturer news.
        boolean isSocial = getIntent().getBooleanExtra("isSocial", false);
        currentPage = getIntent().getIntExtra("position", 0);
        // RssNewsList.openItem reads the item from the same list
        if (isSocial) {
            // This is a copy taken when the screen opens, so later changes to the static list do
            // not reach the adapter.
            items = new ArrayList<DateParser>(RssNewsList.dealerNews);
            screenName = "Dealer News";
        } else {
            items = new ArrayList<DateParser>(RssNewsList.manufacturerNews);
            screenName = "Manufacturer News";
        }

        AnalyticsTracker.trackScreenView(this, screenName);
        AppUtils.setupActionBar(this, true, screenName);

        adapter = new RssPagerAdapter();
        // The adapter has no constructor arguments, so its fields are set directly, before
        // setAdapter lets the pager ask it for pages.
        adapter.context = this;
        adapter.items = items;

        pager = (ViewPager) findViewById(R.id.rssPager);
        pager.setAdapter(adapter);
        // This runs after setAdapter because ViewPager ignores setCurrentItem while it has no
        // adapter. An out-of-range position is clamped to the last page.
        pager.setCurrentItem(currentPage);
        // The listener is added after the jump to the starting page, so that jump is not reported
        // to it.
        pager.addOnPageChangeListener(new RssPageChangeListener(this, isSocial));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
