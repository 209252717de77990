package com.ralvolor.dealerapp.pro.ui;

import static com.ralvolor.dealerapp.StartApp.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ralvolor.dealerapp.StartApp;

import app.dealer.inventory.LocationHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStartTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }


    /** Launcher, splash chain, location choice, main tabs with the chosen location's home tiles. */
    @Test
    public void startReachesHomeTilesOfTheChosenLocation() throws Exception {
        // Robolectric only records a started activity, so the chooser is built from the intent
        // recorded here.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent selector = StartApp.waitForNextActivity(20000);
        assertEquals(LocationSelectorActivity.class.getName(), selector.getComponent().getClassName());

        LocationSelectorActivity chooser = Robolectric.buildActivity(LocationSelectorActivity.class, selector).setup().get();
        ListView list = StartApp.findList(chooser.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second of the two locations, and the assertions below expect it to have id
        // 102.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent tabs = StartApp.waitForNextActivity(20000);
        assertEquals(ActionBarTabs.class.getName(), tabs.getComponent().getClassName());
        assertEquals("102", LocationHelper.getCurrentLocation(RuntimeEnvironment.getApplication()).id);

        ActionBarTabs main = Robolectric.buildActivity(ActionBarTabs.class, tabs).setup().get();
        // Runs the work posted to the main looper so that the home tiles are laid out before their
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<String>());
        assertEquals("Ralvolor Auto Westside", main.getSupportActionBar().getTitle().toString());
        assertTrue(shown.toString(), shown.contains("Schedule Service"));
    }

    /** Offline first start: the bundled apps.xml lists the locations; without MainData.json the main tabs open without tiles. */
    @Test
    public void offlineFirstStartReachesMainTabs() throws Exception {
        StandInServer.stop();
        // A null active network makes the app see no connection, so the start has to use the
        // bundled apps.xml.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActionBarTabs main = StartApp.startToMainTabs(1);
        // The data file is absent after an offline start, which is why no Schedule Service tile is
        // expected below.
        assertFalse(RuntimeEnvironment.getApplication().getFileStreamPath("MainData.json").exists());
        assertEquals("Ralvolor Auto Westside", main.getSupportActionBar().getTitle().toString());
        assertFalse(texts(main.getWindow().getDecorView(), new ArrayList<String>()).contains("Schedule Service"));
    }
}
