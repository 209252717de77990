/*
 * Drives the app from launch to the home screen of the location in row 0, then through the Menu to
 * the two news lists. It waits on the main looper while background work loads the feeds. The test
 * checks the manufacturer feed's items and that a tapped item opens RSSPagerActivity at that item.
 * It then checks the dealer's social feeds, shown in the same list view.
 */
package app.dealer.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.RSSPagerActivity;

import app.model.DateParser;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class NewsFeedTest {

    @Before
    public void setUp() {
        // Robolectric's log output goes to standard out, so the app's logging shows in the test
        // run.
        ShadowLog.stream = System.out;
        // prepareHost resets the app's static state and starts the server the app talks to, so it
        // must run before startToHome.
        StartApp.prepareHost();
    }

    /**
     * Manufacturer news of Downtown (Ford): the feed's items show, newest first, and open in the
     * pager; the dealer news then shows the location's social feeds.
     */
    @Test
    public void manufacturerNewsListsFeedItemsAndOpensPager() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        StartApp.tapMenuRow(main, "Manufacturer News");
        // The list is filled asynchronously; waitForList blocks until it shows with an adapter.
        ListView list = waitForList(main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ford announces new trims", ((DateParser) list.getAdapter().getItem(0)).title);
        // Tapping position 1 makes index 1 the pager's starting page, which is checked below.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent pager = StartApp.waitForNextActivity(2000);
        assertEquals(RSSPagerActivity.class.getName(), pager.getComponent().getClassName());
        // Robolectric only records the started intent, so the pager activity is built from that
        // intent here.
        RSSPagerActivity screen = Robolectric.buildActivity(RSSPagerActivity.class, pager).setup().get();
        assertEquals(1, ((ViewPager) screen.findViewById(com.ralvolor.dealerapp.R.id.rssPager)).getCurrentItem());
        assertEquals("Ford recall notice", screen.items.get(1).title);

        // the dealer's social feeds, downloaded with the others minutes ago, come from the news cache
        StartApp.tapMenuRow(main, "Dealer News");
        list = waitForList(main);
        // Four dealer items from several feed types, newest first.
        assertEquals(4, list.getAdapter().getCount());
        DateParser newest = (DateParser) list.getAdapter().getItem(0);
        assertEquals("Extended Saturday hours", newest.title);
        assertEquals("twitter", newest.feedType);
        assertEquals("Meet our new service manager", ((DateParser) list.getAdapter().getItem(3)).title);
    }

    /**
     * Polls for up to 15 seconds, idling the main looper between checks, until dashBoardRssList is
     * shown with an adapter. If it never is, the test fails with "no news list". On success the
     * list is looked up again and returned.
     */
    public static ListView waitForList(ActionBarTabs main) throws InterruptedException {
        assertTrue("no news list", StartApp.waitUntil(15000, () -> {
            ListView list = (ListView) main.findViewById(com.ralvolor.dealerapp.R.id.dashBoardRssList);
            return list != null && list.isShown() && list.getAdapter() != null;
        }));
        return (ListView) main.findViewById(com.ralvolor.dealerapp.R.id.dashBoardRssList);
    }
}
