package app.analytics;

import static com.ralvolor.dealerapp.StartApp.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInTools;

/**
 * J46: screens and taps are tracked and posted in batches to the analytics endpoint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AnalyticsJobTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
        // The tracker waits batchDelay before it posts a batch; a short wait keeps the test short.
        AnalyticsTracker.instance = new AnalyticsTracker();
        AnalyticsTracker.instance.batchDelay = 300;
    }

    @After
    public void tearDown() {
        AnalyticsTracker.instance = null;
    }


    @Test
    public void openingTheToolkitPostsItsEventToTheServer() throws Exception {
        ActionBarTabs main = StartApp.startToMainTabs(0);
        // The welcome screen: the user accepts the terms and goes on as a guest, which signs in
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, StartApp.waitForNextActivity(3000)).setup().get();
        welcome.acceptTermsBox.performClick();
        welcome.guestLoginView.performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!welcome.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("guest sign-in did not finish", welcome.isFinishing());

        View tile = find(main.getWindow().getDecorView(), "Toolkit");
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();

        // The signed-in guest's batch reaches the server, which stores the home screen's tap
        JsonObject found = null;
        end = System.currentTimeMillis() + 15000;
        while (found == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            for (JsonElement e : StandInTools.held(StandInTools.EVENTS + "?screen=home_screen&category=toolkit")) {
                found = e.getAsJsonObject();
            }
        }
        assertTrue("no toolkit event stored", found != null);
        assertEquals("button_press", found.get("action").getAsString());
        assertEquals("toolkit", found.get("label").getAsString());
        assertTrue(found.get("guest_id").getAsString().length() > 0);
    }
}
