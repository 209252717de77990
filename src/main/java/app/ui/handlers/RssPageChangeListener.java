/*
 * Page-change handler for the RSS pager. It records the current page on the activity and sends an
 * analytics event for each selected page. The dealerNews flag, fixed at construction, chooses the
 * screen name and action. The event label carries the feed type of the item on that page.
 */
package app.ui.handlers;

import app.analytics.AnalyticsTracker;
import androidx.viewpager.widget.ViewPager;
import com.ralvolor.dealerapp.pro.ui.RSSPagerActivity;

public class RssPageChangeListener implements ViewPager.OnPageChangeListener {
    public final RSSPagerActivity activity;
    public final boolean dealerNews;

    public RssPageChangeListener(RSSPagerActivity a, boolean b){
        activity = a;
        dealerNews = b;
    }

    @Override
    public void onPageSelected(int pageIndex) {
        activity.currentPage = pageIndex;

        String actionName = null;
        if(dealerNews) {
            activity.screenName = "Dealer News";
            actionName = "dealer_news_detail";
        }
        else {
            activity.screenName = "Manufacturer News";
            actionName = "manufacturer_news_detail";
        }

        // pageIndex indexes the activity's items list, so the pager's pages must match that list
        // one to one.
        AnalyticsTracker.trackEvent(activity.context, activity.screenName, actionName,
                "action_result", "paged_to", "type=" + activity.items.get(pageIndex).feedType);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
