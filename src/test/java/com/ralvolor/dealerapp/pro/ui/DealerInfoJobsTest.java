/*
 * Tests the dealer-info features that are reached from the home tiles and the toolkit. These are
 * contact rows that place calls and open hours, the about text, links, the web view, the call and
 * text tiles, and the banks dialog. Each test starts the app at a location index through StartApp,
 * taps a row or tile, and reads the Intent the app starts next from StartApp.waitForNextActivity.
 * tapRow and assertCalls wrap the list click and the call check that several tests share. setUp
 * grants the call permission and the telephony feature first, so a call tap ends in ACTION_CALL.
 */
package com.ralvolor.dealerapp.pro.ui;

import static com.ralvolor.dealerapp.StartApp.find;
import static com.ralvolor.dealerapp.StartApp.tap;
import static com.ralvolor.dealerapp.StartApp.tapToolkit;
import static com.ralvolor.dealerapp.StartApp.texts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowDialog;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;

/**
 * Contact us (J23), about us (J24), links (J25), web pages (J42), call, text and banks (J43), from
 * the home tiles and the toolkit of the first location (Downtown).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DealerInfoJobsTest {

    /**
     * Runs before each test, so every test starts from a prepared host with calls allowed.
     */
    @Before
    public void setUp() {
        StartApp.prepareHost();
        // The user allows calls (the app asks before it dials) on a phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // Declares telephony present, so the app's call paths treat the device as a phone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    /** Taps the row of the shown list whose text is given. */
    static void tapRow(View root, String text) {
        // Builds each row from the adapter afresh, with no recycled view, and clicks the first row
        // whose subtree holds the text. The click passes that row's position and adapter id. If no
        // row matches, the test fails with an AssertionError.
        ListView list = StartApp.findList(root);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                // Idles the main looper so work posted by the click runs before the caller goes
                // on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }


    /** The call the app starts: to this number. */
    static void assertCalls(String number) throws InterruptedException {
        // Waits up to two seconds for the next started activity, which must be an ACTION_CALL
        // whose data is "tel:" followed by the number passed in.
        Intent call = StartApp.waitForNextActivity(2000);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** J23: contact us calls the main number, a department shows its own hours screen. */
    @Test
    public void contactUsCallsTheDealerAndShowsADepartmentsHours() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        View root = main.getWindow().getDecorView();
        tapToolkit(main, "Contact Us");
        tapRow(root, "Call Our Main Number");
        assertCalls("5552011000");

        tapRow(root, "Service");
        String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the
        // array; Tuesday, for example, is 3 and gives days[2].
        String today = days[java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1];
        // The expected text depends on the day the test runs: "Closed" on Sunday, the shorter
        // hours on Saturday, and the weekday hours otherwise.
        String todays = today.equals("Sunday") ? "Closed" : today.equals("Saturday") ? "8:00 AM - 2:00 PM" : "7:00 AM - 6:00 PM";
        assertEquals(todays, ((TextView) main.findViewById(R.id.deptMenuItemDeptHours)).getText().toString());
        // the department's info row shows no menu entry or header lines
        assertEquals(View.GONE, main.findViewById(R.id.deptMenuItemSelection).getVisibility());
        // Both the selection row and the header layout must be GONE on a department's info row.
        assertEquals(View.GONE, main.findViewById(R.id.deptMenuItemHeaderLayout).getVisibility());
        tapRow(root, "Call Service");
        assertCalls("5552011002");

        // Back on the main entry, the hours screen lists the week of the department chosen.
        tapRow(root, "Main");
        tapRow(root, "Hours");
        Intent hours = StartApp.waitForNextActivity(2000);
        assertEquals(HoursActivity.class.getName(), hours.getComponent().getClassName());
        HoursActivity screen = Robolectric.buildActivity(HoursActivity.class, hours).setup().get();
        List<String> shown = texts(screen.findViewById(R.id.hoursView), new ArrayList<String>());
        // The 14 texts are seven pairs of day name and hours. Saturday's name sits at index 10,
        // which means five day pairs come before it, and its hours follow at 11.
        assertEquals(14, shown.size());
        assertEquals("Saturday", shown.get(10));
        assertEquals("8:00 AM - 2:00 PM", shown.get(11));
        // The action-bar title names the department whose hours are shown.
        assertEquals("Service", screen.getSupportActionBar().getTitle().toString());

        tapRow(root, "Get Directions");
        // Directions first show a confirm dialog, and only its positive button leads on to the map
        // intent.
        AlertDialog leave = (AlertDialog) ShadowDialog.getLatestDialog();
        leave.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = StartApp.waitForNextActivity(2000);
        // The map intent is a geo URI with zero coordinates and a query, checked by its prefix
        // only.
        assertTrue(map.getDataString(), map.getDataString().startsWith("geo:0,0?q="));
    }

    /**
     * J23: the body shop, Westside's fourth department, chosen, then the location changed to
     * Downtown, which has three: Downtown's contact us shows the hours of its first department.
     */
    @Test
    public void departmentChosenAtAnotherLocationFallsBackToTheFirst() throws Exception {
        ActionBarTabs westside = StartApp.startToHome(1);
        tapToolkit(westside, "Contact Us");
        tapRow(westside.getWindow().getDecorView(), "Body Shop");
        StartApp.tapMenuRow(westside, "Change Location");
        LocationSelectorActivity chooser = StartApp.open(LocationSelectorActivity.class, StartApp.waitForNextActivity(5000));
        ListView locations = StartApp.findList(chooser.getWindow().getDecorView());
        // Clicks row 0 with id 0, the first location; per the test's description, this is Downtown
        // with three departments.
        locations.performItemClick(locations.getAdapter().getView(0, null, locations), 0, 0);
        ActionBarTabs main = StartApp.open(ActionBarTabs.class, StartApp.waitForNextActivity(20000));
        DispatchTest.drain();

        tapToolkit(main, "Contact Us");
        tapRow(main.getWindow().getDecorView(), "Hours");
        HoursActivity screen = StartApp.open(HoursActivity.class, StartApp.waitForNextActivity(2000));
        // The Body Shop choice has no counterpart at the new location, so the hours screen falls
        // back to the first department, titled Sales.
        assertEquals("Sales", screen.getSupportActionBar().getTitle().toString());
        // with that department's picture, downloaded, behind the hours
        assertTrue(StartApp.waitUntil(5000, () -> screen.hoursImage.getDrawable() != null));
    }

    /** J24: about us shows the dealer's text from apps.xml. */
    @Test
    public void aboutUsShowsTheDealersText() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        tapToolkit(main, "About Us");
        TextView about = (TextView) main.findViewById(R.id.dashBoardAboutUsText);
        assertTrue(about.isShown());
        // Only the start of the about text is compared, so later wording can change without
        // breaking the test.
        assertTrue(about.getText().toString(), about.getText().toString().startsWith("Ralvolor Motors Downtown is a family-owned"));
    }

    /** J25: links open their page in the app, share and rate the app. */
    @Test
    public void linksOpenPagesAndShareAndRateTheApp() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        View root = main.getWindow().getDecorView();
        tapToolkit(main, "Links");
        tap(root, "Visit our website");
        Intent page = StartApp.waitForNextActivity(2000);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The link opens WebViewActivity rather than an external browser, and passes the page
        // address in the "url" extra.
        assertEquals("http://127.0.0.1:18080/pages/downtown.html", page.getStringExtra("url"));

        tap(root, "Share this app");
        Intent chooser = StartApp.waitForNextActivity(2000);
        // Sharing goes through a chooser intent, and the actual ACTION_SEND intent travels inside
        // it as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with the app's store id, taken from the bundle_id string
        // resource.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + main.getString(R.string.bundle_id)));

        tap(root, "Rate this app");
        // Rating opens a market details URI built from the same bundle_id string.
        assertEquals("market://details?id=" + main.getString(R.string.bundle_id), StartApp.waitForNextActivity(2000).getDataString());
    }

    /** J42: the website tile opens the page in the app's web view; a tel: link in it dials. */
    @Test
    public void websiteTileOpensThePageInTheWebView() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        tap(main.getWindow().getDecorView(), "Our Website");
        Intent page = StartApp.waitForNextActivity(2000);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18080/pages/downtown.html", shadowOf(view).getLastLoadedUrl());
        // JavaScript must be enabled in the web view's settings.
        assertTrue(view.getSettings().getJavaScriptEnabled());

        View loading = web.findViewById(R.id.webViewLoadingLayout);
        // Calls the client's page callbacks by hand: the loading layout must show on start and
        // hide on finish, and the activity's loaded flag must then be set.
        shadowOf(view).getWebViewClient().onPageStarted(view, web.url, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(view).getWebViewClient().onPageFinished(view, web.url);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(web.loaded);

        // Returning true means the web view does not load the tel: link itself. The app starts
        // ACTION_DIAL instead, unlike the call tile, which starts ACTION_CALL.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:5552011000"));
        Intent dial = StartApp.waitForNextActivity(2000);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5552011000", dial.getDataString());
    }

    /** J43: the call and text tiles reach the phone and messages apps; banks list their pages. */
    @Test
    public void callTextAndBanks() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        View root = main.getWindow().getDecorView();
        tap(root, "Call Us");
        assertCalls("5552011000");

        tap(root, "Text Us");
        Intent text = StartApp.waitForNextActivity(2000);
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        // The data URI is percent-encoded, so spaces and parentheses are turned back by hand
        // before the number is compared.
        assertEquals("smsto:(555) 201-1900", text.getData().toString().replace("%20", " ").replace("%28", "(").replace("%29", ")"));

        tapToolkit(main, "Banks");
        // The banks entry shows a list dialog with exactly one bank.
        AlertDialog banks = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = banks.getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(find(list.getAdapter().getView(0, null, list), "Ralvolor Credit Union"));
        // Clicking the bank's row must open its page in the app, with the address in the "url"
        // extra.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = StartApp.waitForNextActivity(2000);
        assertEquals("http://127.0.0.1:18080/pages/bank.html", page.getStringExtra("url"));
    }
}
