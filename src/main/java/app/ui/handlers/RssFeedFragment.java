/*
 * Shows one of two news feeds, dealer or manufacturer, chosen by the "feed" argument. An
 * RssNewsList controller owns the list, adapter, cached items and load state. setupFeedList builds
 * the controller and either fills it from the local news database or starts an RssFeedTask
 * download. onActivityCreated shows that feed's items, its empty view, or leaves loading in place.
 * Scroll positions are kept per feed: pendingCount and completedCount for manufacturer news,
 * visibleCount and errorCount for dealer news.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;

import app.data.UserPrefs;
import app.storage.db.NewsDbHelper;
import app.dealer.data.RssFeedTask;
import app.dealer.data.RssNewsList;
import app.analytics.AnalyticsTracker;
import androidx.fragment.app.Fragment;

public class RssFeedFragment extends Fragment  {

    public RelativeLayout progressLayout;
    public TextView emptyText, titleText;
    public ListView listView;

    public RssNewsList feedController;
    public Context context;
    /**
     * Set by setupFeedList; until it is true, onResume only calls super.
     */
    public boolean initialized = false;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getActivity().findViewById(R.id.dashBoardRssList);
        progressLayout = (RelativeLayout)getActivity().findViewById(R.id.dashBoardRssProgressBarLayout);
        emptyText = (TextView)getActivity().findViewById(R.id.dashBoardRssNoFeeds);
        titleText = (TextView)getActivity().findViewById(R.id.dashBoardRssLoadingTextView);

        // The context and views must be set before setupFeedList, because it passes them to the
        // new controller.
        this.context = getActivity();

        setupFeedList();

        // The "feed" argument must be present. It is compared case-insensitively, and any value
        // other than dealer selects manufacturer news.
        if (getArguments().getString("feed").equalsIgnoreCase("dealer")) {
            AnalyticsTracker.trackScreenView(context, "Dealer News");
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("Dealer News");

            feedController.isSocial = true;
            // The list is shown only when dealer items exist and loading has finished. If loading
            // finished with no items, the empty view shows; if it has not finished, the screen is
            // left as it is.
            if (feedController.dealerNews != null &&
                    feedController.dealerNews.size() != 0
                    && feedController.loaded)
            {
                feedController.showList();
                // Saves the on-screen scroll position into the manufacturer slots before dealer
                // items are swapped in. Example: first visible row 12 with its top at -40 px is
                // stored as 12 and -40.
                feedController.pendingCount = feedController.listView.getFirstVisiblePosition();
                View v = feedController.listView.getChildAt(0);
                feedController.completedCount = (v == null) ? 0 : v.getTop();
                feedController.refreshAdapter();
                feedController.adapter.items = feedController.dealerNews;
                feedController.listView.setAdapter(feedController.adapter);
                feedController.adapter.notifyDataSetChanged();
                // Returns dealer news to its own saved row and pixel offset.
                feedController.listView.setSelectionFromTop(feedController.visibleCount, feedController.errorCount);
            } else if (feedController.loaded) {
                feedController.showEmpty();
            }
        } else {
            AnalyticsTracker.trackScreenView(context, "Manufacturer News");
            com.facebook.appevents.AppEventsLogger.newLogger(context).logEvent("Manufacturer News");

            feedController.isSocial = false;
            if (feedController.manufacturerNews != null &&
                    feedController.loaded &&
                    feedController.manufacturerNews.size() != 0)
            {
                feedController.showList();
                // Mirror of the dealer branch: the current position goes into the dealer slots,
                // and the manufacturer slots are restored below.
                feedController.visibleCount = feedController.listView.getFirstVisiblePosition();
                View v = feedController.listView.getChildAt(0);
                feedController.errorCount = (v == null) ? 0 : v.getTop();
                feedController.refreshAdapter();
                feedController.adapter.items = feedController.manufacturerNews;
                feedController.listView.setAdapter(feedController.adapter);
                feedController.adapter.notifyDataSetChanged();
                feedController.listView.setSelectionFromTop(feedController.pendingCount, feedController.completedCount);
            } else if (feedController.loaded) {
                feedController.showEmpty();
            }
        }
    }

    /**
     * Returns without building anything while a download task is running, so a second download
     * does not start over the first.
     */
    public final void setupFeedList() {
        initialized = true;
        if (feedController != null && feedController.feedCache != null &&
                feedController.feedCache.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        feedController = new RssNewsList(context, listView, progressLayout, titleText, emptyText);
        feedController.newsDb = new NewsDbHelper(feedController.context);
        // Both reads also point the shared UserPrefs.prefs at the UserData preferences; a missing
        // timestamp reads as 0, meaning no download yet.
        long lastRssDownload = (UserPrefs.prefs = feedController.context.getSharedPreferences("UserData", Context.MODE_PRIVATE))
                .getLong("lastRssDownloadInMillis", 0L);

        String lastGetIntervalStartString = (UserPrefs.prefs = feedController.context.getSharedPreferences("UserData", Context.MODE_PRIVATE))
                .getString("lastRssDownloadLocationId", "empty");

        // within the last 10 minutes and for the same location: reuse the stored feed
        boolean downloadedWithin10Min = lastRssDownload != 0L &&
                (lastRssDownload > System.currentTimeMillis() - (10 * 60 * 1000));
        boolean staleOrOtherLocation = !(downloadedWithin10Min
                && lastGetIntervalStartString.equals(feedController.feedState.id));

        if (!staleOrOtherLocation) {
            feedController.loadFromDb();
            feedController.sortAndShow();
        } else if (feedController.manufacturerNews.size() == 0 || !feedController.loaded) {
            feedController.feedCache = new RssFeedTask(feedController, null);
            feedController.feedCache.execute(new String[0]);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            // nothing to inflate into without a container
            return null;
        }

        View v = inflater.inflate(R.layout.pro_main_rss_fragment, container, false);

        return v;
    }

    @Override
    public void onResume() {
        // If nothing has loaded, setup runs again; once loaded, only the current views are handed
        // back to the controller.
        if (initialized && !feedController.loaded) {
            setupFeedList();
        } else if (initialized){
            feedController.attachViews(progressLayout, listView, emptyText);
        }
        super.onResume();
    }
}
