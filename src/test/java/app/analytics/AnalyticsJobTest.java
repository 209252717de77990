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

import app.ui.handlers.BeaconJobTest;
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
        // Clearing the static instance keeps the short batchDelay out of other tests.
        AnalyticsTracker.instance = null;
    }


    @Test
    public void openingTheToolkitPostsItsEventToTheServer() throws Exception {
        ActionBarTabs main = StartApp.startToMainTabs(0);
        // The welcome screen: the user accepts the terms and goes on as a guest, which signs in
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, StartApp.waitForNextActivity(3000)).setup().get();
        welcome.acceptTermsBox.performClick();
        welcome.guestLoginView.performClick();
        assertTrue("guest sign-in did not finish", StartApp.waitUntil(10000, welcome::isFinishing));

        String held = StandInTools.EVENTS + "?screen=home_screen&category=toolkit";
        // The events held before the tap are counted first, so only a rise after the tap counts.
        int before = StandInTools.held(held).size();
        StartApp.tap(main.getWindow().getDecorView(), "Toolkit");

        // The signed-in guest's batch reaches the server, which stores the home screen's tap once
        // (apps.xml configures three analytics ids)
        assertTrue("no toolkit event stored", StartApp.waitUntil(15000, () -> BeaconJobTest.held(held).size() > before));
        // The extra second lets any duplicate post arrive, so the exact count below can catch it.
        StartApp.idleFor(1000);
        JsonArray events = StandInTools.held(held);
        assertEquals(before + 1, events.size());
        // The last held event is taken as the toolkit tap.
        JsonObject found = events.get(events.size() - 1).getAsJsonObject();
        assertEquals("button_press", found.get("action").getAsString());
        assertEquals("toolkit", found.get("label").getAsString());
        // A guest id shows the guest sign-in reached the posted batch.
        assertTrue(found.get("guest_id").getAsString().length() > 0);
    }
}
