/*
 * Covers the message features, each reached from the app's start. These are the post board's lists
 * and rows, an FCM push becoming a notification, notification settings kept by the server, the
 * settings screen's update check and debug screen, the background MainData refresh and a geofence
 * entry. Every started activity or service is built by hand with Robolectric from the intent the
 * app produced. Results are checked against the server's request records, the UserData shared
 * preferences, the app's files and the shadow NotificationManager. openPostBoard is also called
 * from ViewerJobsTest, so changes to what it consumes affect both classes.
 */
package com.ralvolor.dealerapp.pro.ui;

import static com.ralvolor.dealerapp.StartApp.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvolor.dealerapp.FCMService;
import com.ralvolor.dealerapp.GeofenceTransitionsIntentService;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;
import com.ralvolor.dealerapp.pro.logic.services.MainDataUpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import app.ui.handlers.PostBoardFragment;
import app.ui.handlers.SettingsFragment;
import standin.StandInServer;

/**
 * Post board, push delivery, notification settings, settings, background refresh and geofence
 * messages, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PushJobsTest {

    /**
     * The application under test. It is fetched in setUp after prepareHost and used for shared
     * preferences, files and system services.
     */
    Application app;

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        StartApp.prepareHost();
        // RuntimeEnvironment.getApplication returns the Robolectric application for the current
        // test.
        app = RuntimeEnvironment.getApplication();
    }


    /**
     * Sends one HTTP request and returns the whole response body as a string. With json null, no
     * body is written and no Content-Type is set. The \A delimiter makes Scanner read to the end
     * of the stream as a single token. An error status makes getInputStream throw, which fails the
     * calling test.
     */
    static String http(String method, String url, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** Messages, tapped by its title in the bottom bar: the post board. */
    static ActionBarTabs openPostBoard(ActionBarTabs main) throws Exception {
        // The Messages item is found by its shown title and touched like a user would. This fails
        // if the label text changes, even when the menu id stays the same.
        BottomNavigationView nav = (BottomNavigationView) main.findViewById(R.id.actionBarTabsBottomNavigation);
        StartApp.touch(StartApp.findShown(nav, "Messages"));
        // Switching to Messages starts a new ActionBarTabs rather than swapping a fragment in
        // place, so that activity is built from its own intent.
        Intent tabs = StartApp.waitForNextActivity(5000);
        ActionBarTabs board = Robolectric.buildActivity(ActionBarTabs.class, tabs).setup().get();
        StartApp.waitForNextActivity(2000); // its welcome screen again
        // The idle lets the board load its messages before the fragment type and the lists are
        // checked.
        StartApp.idleFor(3000);
        // The content frame must hold a PostBoardFragment; otherwise the tab switch did not land
        // on the board.
        assertTrue(board.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PostBoardFragment);
        return board;
    }

    /** J26: the dealer tab lists the location's running messages; an unread action row shows its dot and shares; a row opens its detail; the personal tab shows a message sent to this device. */
    @Test
    public void postBoardListsMessagesAndOpensDetail() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        String regId = app.getSharedPreferences("UserData", 0).getString("regId", "");
        // The regId saved by the splash's registration must begin with the package name followed
        // by a colon. The id itself is printed on failure.
        assertTrue(regId, regId.startsWith(app.getPackageName() + ":"));
        // Posts a personal message addressed to this device's token before the board opens, so the
        // Personal tab has something to show later.
        http("POST", "http://127.0.0.1:18080/mlinkappcenter/api/customers/messages",
                "{\"token\":\"" + regId + "\",\"subject\":\"Your loaner is ready\",\"message\":\"Pick it up at the service desk.\",\"message_type\":\"general\"}");

        ActionBarTabs board = openPostBoard(main);
        RecyclerView list = (RecyclerView) board.findViewById(R.id.proPostBoardListView);
        View tabs = board.findViewById(R.id.postBoardTabsHeader);
        // texts gathers the text of every view under the header in order. Here that proves the
        // header holds exactly the two tabs.
        assertEquals("[Dealer, Personal]", texts(tabs, new ArrayList<String>()).toString());
        // the tabs head the lists, and the first row shows whole on the screen
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        Rect onScreen = new Rect();
        // The row must be visible and its visible height must equal its full height, meaning no
        // part of it is clipped off the screen.
        assertTrue(first.getGlobalVisibleRect(onScreen) && onScreen.height() == first.getHeight());
        Rect head = new Rect();
        tabs.getGlobalVisibleRect(head);
        // The header's bottom edge must be at or above the first row's top, so the tabs never
        // cover the list.
        assertTrue(head + " " + onScreen, head.bottom <= onScreen.top);
        List<String> shown = texts(list, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Spring Sales Event"));
        assertTrue(shown.toString(), shown.contains("Oil Change Coupon"));
        assertFalse(shown.toString(), shown.contains("Westside Open House")); // other location
        assertFalse(shown.toString(), shown.contains("Winter Tire Special")); // ran out in 2020

        // the unread row shows its dot, and its action its share and call buttons; share works where it shows
        for (int id : new int[] {R.id.postBoardMessageTxtBtnsUnreadDot, R.id.postBoardMessageTxtBtnsCallBtn}) {
            // Each of these views must be shown and laid out with a nonzero width; a view that is
            // shown but has zero width would pass isShown alone.
            assertTrue(first.findViewById(id).isShown() && first.findViewById(id).getWidth() > 0);
        }
        StartApp.touch(first.findViewById(R.id.postBoardMessageTxtBtnsShareBtn));
        Intent share = StartApp.waitForNextActivity(3000);
        // The share starts a chooser that wraps the real send intent in EXTRA_INTENT. The message
        // title is read from that inner intent's subject.
        assertEquals("Spring Sales Event", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

        first.performClick();
        Intent detail = StartApp.waitForNextActivity(3000);
        PushMessageDetailActivity screen = Robolectric.buildActivity(PushMessageDetailActivity.class, detail).setup().get();
        assertEquals("Spring Sales Event", screen.titleView.getText().toString());
        // Opening the detail is what marks the message as read.
        assertTrue(screen.pushMessage.isRead(screen));
        assertEquals(View.VISIBLE, screen.viewVehiclesButton.getVisibility());

        StartApp.tap(tabs, "Personal");
        // The idle lets the Personal list fill after the tab tap, before it is read.
        StartApp.idleFor(2000);
        RecyclerView personal = (RecyclerView) board.findViewById(R.id.proPostBoardPersonalListView);
        List<String> mine = texts(personal, new ArrayList<String>());
        assertTrue(mine.toString(), mine.contains("Your loaner is ready"));
    }

    /** J27: the splash registers for push, the token is stored as regId and sent to the server; a push naming a message posts its notification, which opens the message. */
    @Test
    public void pushWithMessageIdPostsNotification() throws Exception {
        StartApp.startToMainTabs(0);
        StartApp.idleFor(1500);
        String regId = app.getSharedPreferences("UserData", 0).getString("regId", "");
        // The loop reads the shared records while holding their lock. A record counts when its
        // path field ends with the device-creation path and its body holds regId either raw or
        // URL-encoded. A form-encoded body would escape the colon in regId.
        boolean registered = false;
        synchronized (StandInServer.records) {
            for (String[] r : StandInServer.records) {
                registered |= r[1].endsWith("/api/apn_devices/create_new_device") && (r[3].contains(regId) || r[3].contains(java.net.URLEncoder.encode(regId, "UTF-8")));
            }
        }
        assertTrue("device registered with " + regId, registered);

        // The push data carries only pushId and pushMode. The notification's title and the message
        // it opens must therefore be resolved by the app from the id.
        Bundle data = new Bundle();
        data.putString("pushId", "5002");
        data.putString("pushMode", "preview");
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        // onMessageReceived is called directly on the built service, skipping real FCM delivery.
        service.onMessageReceived(new RemoteMessage(data));
        StartApp.idleFor(3000);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // Exactly one notification is expected, so a duplicate post from the same push fails here.
        assertEquals(1, posted.size());
        assertEquals("You are close by: $25 off your next oil change today.", shadowOf(posted.get(0)).getContentTitle().toString());
        // getSavedIntent returns the intent wrapped by the notification's PendingIntent, which is
        // what a tap would start.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(PushMessageDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Oil Change Coupon", ((PushMessage) open.getParcelableExtra("pushMessage")).subject);
    }

    /** J28: the post board's menu opens the settings; turning sales off is stored by the server and shown again. */
    @Test
    public void changedNotificationSettingIsStoredAndShownAgain() throws Exception {
        ActionBarTabs board = openPostBoard(StartApp.startToHome(0));
        PostBoardFragment fragment = (PostBoardFragment) board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // A RoboMenuItem with the notification_settings id stands in for the menu tap, so no menu
        // has to be shown.
        fragment.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.notification_settings));
        Intent intent = StartApp.waitForNextActivity(3000);
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class, intent).setup().get();
        StartApp.idleFor(1500);
        assertTrue(settings.salesCheckBox.isChecked());
        settings.salesCheckBox.performClick();
        // Leaving with back is the step expected to store the change. The idle lets any request
        // finish before a fresh screen is built.
        settings.onBackPressed();
        StartApp.idleFor(1500);
        assertTrue(settings.isFinishing());

        // A second instance built from the same intent loads the settings anew. Sales now
        // unchecked and service still checked show that only the toggled value changed on the
        // server.
        NotificationSettingsActivity again = Robolectric.buildActivity(NotificationSettingsActivity.class, intent).setup().get();
        StartApp.idleFor(1500);
        assertFalse(again.salesCheckBox.isChecked());
        assertTrue(again.serviceCheckBox.isChecked());
    }

    /** J38: the Settings menu row shows the settings; check for update runs against the server; the debug screen shows the ids. */
    @Test
    public void settingsCheckUpdateAndDebug() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        app.getSharedPreferences("UserData", 0).edit().putString("phone", "999999999").commit();
        StartApp.tapMenuRow(main, "Settings");
        // tapMenuRow swaps the content fragment inside the same activity, so the settings are read
        // from main itself.
        ActionBarTabs tabs = main;
        StartApp.idleFor(500);
        assertTrue(tabs.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);

        List<String> rows = texts(tabs.findViewById(R.id.content_frame), new ArrayList<String>());
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("Edit Profile", "Push Notifications", "Check for Update", "Debug")));

        // With the data unchanged, the check reports no update and records a nonzero
        // lastCheckForUpdate time.
        assertEquals("No Update Found", checkForUpdate(tabs));
        assertTrue(app.getSharedPreferences("UserData", 0).getLong("lastCheckForUpdate", 0) > 0);
        // the stand-in's MainData.json changes: its LastModified (the file's date) moves on
        File data = new File(System.getProperty("standin.data", "stubs/standin/data"), "MainData.json");
        long date = data.lastModified();
        try {
            // setLastModified takes milliseconds, so the file's date moves one minute ahead, which
            // the check must then see as newer. It returns false where the date cannot be set, and
            // the assertion fails then. The finally block restores the date so other tests see the
            // file unchanged.
            assertTrue(data.setLastModified(date + 60000));
            assertEquals("Update Required", checkForUpdate(tabs));
        } finally {
            data.setLastModified(date);
        }

        View debug = tabs.findViewById(R.id.settings_debug_btn);
        assertEquals(View.VISIBLE, debug.getVisibility());
        debug.performClick();
        DebugActivity screen = Robolectric.buildActivity(DebugActivity.class, StartApp.waitForNextActivity(3000)).setup().get();
        List<String> shown = texts(screen.getWindow().getDecorView(), new ArrayList<String>());
        // The debug screen must show the same regId that is stored in UserData.
        assertTrue(shown.toString(), shown.contains("Registration ID: " + app.getSharedPreferences("UserData", 0).getString("regId", "")));
    }

    /** Taps Check for Update in the settings; the title of the dialog it shows. */
    static String checkForUpdate(ActionBarTabs tabs) throws Exception {
        // The reset drops dialogs from earlier checks, so the wait below only succeeds on the
        // dialog this click opens.
        ShadowAlertDialog.reset();
        tabs.findViewById(R.id.settings_check_update_btn).performClick();
        assertTrue(StartApp.waitUntil(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** J39: the background refresh finds the stored data out of date and downloads MainData.json again. */
    @Test
    public void backgroundRefreshDownloadsStaleMainData() throws Exception {
        StartApp.startToHome(0);
        // Mode 0 is MODE_PRIVATE, which truncates, so MainData.json is replaced by an empty
        // object. XMLDate and lastCheckForUpdate2 are set to stale so the stored data reads as out
        // of date.
        FileOutputStream stale = app.openFileOutput("MainData.json", 0);
        stale.write("{}".getBytes());
        stale.close();
        app.getSharedPreferences("UserData", 0).edit().putString("XMLDate", "stale").putString("lastCheckForUpdate2", "stale").commit();

        MainDataUpdateService service = Robolectric.buildService(MainDataUpdateService.class).create().get();
        // onHandleIntent is called directly and runs on the test thread instead of the service's
        // worker thread.
        service.onHandleIntent(new Intent(app, MainDataUpdateService.class));
        StartApp.idleFor(3000);
        String main = new Scanner(new File(app.getFilesDir(), "MainData.json"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(main, main.contains("\"LastModified\"") && main.contains("Ralvolor Motors Downtown"));
        // The stored lastCheckForUpdate2 must equal the LastModified value inside the downloaded
        // file, tying the preference to the data that was actually fetched.
        assertTrue(main.contains("\"LastModified\":\"" + app.getSharedPreferences("UserData", 0).getString("lastCheckForUpdate2", "") + "\""));
    }

    /** J40: after the messages are loaded the geofence message is registered; arriving there shows it once. */
    @Test
    public void enteringGeofenceShowsItsMessage() throws Exception {
        // Opening the post board loads the messages, which is the point where the geofence message
        // is expected to be registered.
        openPostBoard(StartApp.startToHome(0));
        StartApp.idleFor(1000);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.7130);
        here.setLongitude(-74.0062);
        here.setTime(System.currentTimeMillis());
        // simulateLocation hands this fix to the location listeners. The test expects this point
        // to fall inside the message's fence.
        shadowOf(lm).simulateLocation(here);
        StartApp.idleFor(500);
        // Started services are drained until the geofence transition is found. If it never
        // started, transition ends null and assertNotNull fails.
        Intent transition = shadowOf(app).getNextStartedService();
        while (transition != null && !GeofenceTransitionsIntentService.class.getName().equals(transition.getComponent().getClassName())) {
            transition = shadowOf(app).getNextStartedService();
        }
        assertNotNull(transition);
        GeofenceTransitionsIntentService service = Robolectric.buildService(GeofenceTransitionsIntentService.class, transition).create().get();
        service.onHandleIntent(transition);
        // The same transition is handled twice. The single-notification check below shows that a
        // repeated entry does not post the message again.
        service.onHandleIntent(transition);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Oil Change Coupon", shadowOf(posted.get(0)).getContentTitle().toString());
        PushMessage shown = shadowOf(posted.get(0).contentIntent).getSavedIntent().getParcelableExtra("pushMessage");
        assertEquals("OIL25", shown.couponCode);
    }
}
