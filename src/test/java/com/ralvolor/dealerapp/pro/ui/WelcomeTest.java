/*
 * Checks guest entry from the welcome screen that the main tabs open first. Without the terms box
 * checked, Guest only shows a toast and the screen stays open. Once the box is checked, a guest
 * login is posted to the server, the session is saved through SettingDao, and showWelcomeScreen is
 * turned off in UserData.
 */
package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.model.ScheduleEntry;
import app.storage.db.SettingDao;
import standin.StandInServer;

/** J7: the welcome screen the main tabs open first: terms, then entering as a guest. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WelcomeTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }

    @Test
    public void guestEntryNeedsTheTermsThenLogsInAsGuest() throws Exception {
        ActionBarTabs main = StartApp.startToMainTabs(0);
        Intent welcomeIntent = StartApp.waitForNextActivity(2000);
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        // The count is taken before the tap, so exactly one new guest-login post is required and
        // posts from earlier steps do not matter.
        int guestsBefore = StandInServer.posted("/mlinkcloud/api/v1/authentication/guest-logins").size();

        TextView guest = (TextView) welcome.findViewById(R.id.welcomeGuestLogin);
        guest.performClick();
        assertEquals("You must accept terms and conditions to proceed.", ShadowToast.getTextOfLatestToast());
        assertFalse(welcome.isFinishing());

        ((CheckBox) welcome.findViewById(R.id.welcomeAcceptTermsCheckBox)).setChecked(true);
        guest.performClick();
        // waitUntil polls isFinishing, since the screen closes only after the login reply arrives.
        assertTrue(StartApp.waitUntil(10000, welcome::isFinishing));
        assertEquals(guestsBefore + 1, StandInServer.posted("/mlinkcloud/api/v1/authentication/guest-logins").size());
        // The saved session is read back as a ScheduleEntry; its title must be Bearer and allDay
        // must be set.
        ScheduleEntry session = new SettingDao(welcome).loadSetting();
        assertEquals("Bearer", session.title);
        assertTrue(session.allDay);
        // The default of true makes a missing key fail, so the flag must be written as false.
        assertFalse(main.getSharedPreferences("UserData", 0).getBoolean("showWelcomeScreen", true));
    }
}
