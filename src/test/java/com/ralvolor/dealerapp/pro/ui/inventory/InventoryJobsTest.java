/*
 * Exercises the inventory flow from the home tiles. It covers searches by make, by text and by
 * price cap, the result list and its sort, the swipeable detail pages with their buttons and
 * favorites, and the OfferLogix quotes. Each screen is built from the intent the previous one
 * started, taken with StartApp.waitForNextActivity. Several screens start a further activity as
 * they open, so that start is drained before moving on and later waits do not pick up the wrong
 * intent. The helpers chain: openInventoryTab, pickMake, search and tapRow lead to a pager, and
 * shownDetail finds the fragment of the page showing.
 */
package com.ralvolor.dealerapp.pro.ui.inventory;

import static com.ralvolor.dealerapp.StartApp.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.logic.models.OfferLogixDeal;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;
import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.MailJobsTest;

import com.google.gson.JsonObject;

import app.dealer.data.SearchCategory;
import app.inventory.detail.InventoryDetailFragment;
import app.inventory.detail.InventorySearchFragment;
import app.inventory.detail.PriceFilterFragment;
import app.offer.sync.OfferFetcher;
import app.storage.db.FavoritesDao;

import java.util.ArrayList;
import java.util.TreeSet;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A fixed 360×640 dp mdpi screen gives every run the same layout, so list rows and gallery
 * children are laid out at the same positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class InventoryJobsTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }


    /** Waits until the list's download (its progress bar) is over. */
    static void loaded(InventoryListViewActivity list) throws InterruptedException {
        // The wait's outcome is ignored, so the helper returns after ten seconds even if the bar
        // still shows; later assertions then catch a list that never loaded.
        StartApp.waitUntil(10000, () -> list.progressBar.getVisibility() != View.VISIBLE);
    }

    /** From the home tiles to the inventory tab. */
    static ActionBarTabs openInventoryTab() throws Exception {
        // Row 0 is the first location.
        return openInventoryTab(0);
    }

    /** From the home tiles of the location in that row to the inventory tab. */
    static ActionBarTabs openInventoryTab(int row) throws Exception {
        ActionBarTabs main = StartApp.startToHome(row);
        StartApp.tap(main.getWindow().getDecorView(), "Inventory");
        Intent tab = StartApp.waitForNextActivity(5000);
        // The Inventory tile restarts ActionBarTabs with tab extra 1; the default of −1 makes a
        // missing extra fail.
        assertEquals(1, tab.getIntExtra("tab", -1));
        ActionBarTabs inventory = Robolectric.buildActivity(ActionBarTabs.class, tab).setup().get();
        // the tab screen asks for the welcome screen on the first run: drain that start
        StartApp.waitForNextActivity(1000);
        return inventory;
    }

    /** Inventory tab, Makes option, the make checked: the search options. */
    static InventorySearchActivity pickMake(String make) throws Exception {
        ActionBarTabs tabs = openInventoryTab();
        tabs.findViewById(R.id.inventoryFragmentMakes).performClick();
        InventorySearchActivity options = Robolectric.buildActivity(InventorySearchActivity.class, StartApp.waitForNextActivity(5000)).setup().get();
        // Drains a start made by the options screen, as openInventoryTab does for the tab screen,
        // so that search picks up the list's intent.
        StartApp.waitForNextActivity(3000);
        ((ViewGroup) find(options.getWindow().getDecorView(), make).getParent()).findViewById(R.id.proInventorySearchListItemCheckBox).performClick();
        return options;
    }

    /** pickMake, then search: the result list. */
    static InventoryListViewActivity searchMake(String make) throws Exception {
        return search(pickMake(make));
    }

    /** The search options' search button: the result list. */
    static InventoryListViewActivity search(InventorySearchActivity options) throws Exception {
        // The search button lives in the action bar's custom view, not in the options menu.
        options.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_search).performClick();
        InventoryListViewActivity list = Robolectric.buildActivity(InventoryListViewActivity.class, StartApp.waitForNextActivity(10000)).setup().get();
        StartApp.waitForNextActivity(3000);
        return list;
    }

    /** Taps a row of the result list: the swipeable detail pager it opens. */
    public static InventoryFragmentStatePager tapRow(InventoryListViewActivity list, int position) throws Exception {
        RecyclerView rv = list.findViewById(R.id.inventorylistView);
        // findViewByPosition returns null for a row that is not laid out, so the position must be
        // among the rows on screen.
        View row = rv.getLayoutManager().findViewByPosition(position);
        // A down and an up 10 ms apart, 5 px inside the row's top-left corner, make a short tap
        // rather than a long press. The coordinates are the row's position within the
        // RecyclerView.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        Intent pagerIntent = StartApp.waitForNextActivity(3000);
        InventoryFragmentStatePager pager = Robolectric.buildActivity(InventoryFragmentStatePager.class, pagerIntent).setup().get();
        StartApp.waitForNextActivity(3000);
        return pager;
    }

    public static InventoryDetailFragment shownDetail(InventoryFragmentStatePager pager) {
        int item = pager.galleryPager.getCurrentItem();
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            // Each detail fragment carries its page index in the num argument. The fragment
            // manager can also hold neighbouring pages, so matching the pager's current item picks
            // the page showing.
            if (f instanceof InventoryDetailFragment && f.getArguments() != null && f.getArguments().getInt("num") == item) {
                return (InventoryDetailFragment) f;
            }
        }
        throw new AssertionError("no detail page " + item);
    }

    /**
     * J12: a make picked in the search options narrows the next step's models to that make's, and
     * lists only that make's vehicles from the stand-in; the star on a vehicle's detail page
     * stores it in favorites.db (and that of the page swiped to stores and removes its own), and
     * the inventory tab then offers favorites, which list it.
     */
    @Test
    public void searchByMakeAndKeepFavorite() throws Exception {
        InventorySearchActivity options = pickMake("Toyota");
        options.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next).performClick();
        // Next loads the chosen make's models, and the loading layout hides once they are in.
        StartApp.waitUntil(10000, () -> options.loadingLayout.getVisibility() != View.VISIBLE);
        InventorySearchFragment models = (InventorySearchFragment) options.getSupportFragmentManager().findFragmentById(R.id.inventory_search_content_frame);
        assertEquals(SearchCategory.MODEL, options.searchData.searchMode);
        // The options are copied into a TreeSet so the check ignores their order; All counts as
        // one of the options.
        assertEquals("[All, Camry, Corolla, RAV4, Tacoma]", new TreeSet<Object>(models.resultAdapter.options).toString());
        InventoryListViewActivity list = search(options);
        assertEquals(4, list.vehicles.size());
        for (Object vehicle : list.vehicles) {
            assertEquals("Toyota", ((Inventory) vehicle).make);
        }
        // year_DESC by default; the 2023 Tacoma comes last
        assertEquals("Tacoma", ((Inventory) list.vehicles.get(3)).model);

        // Position 1 of the year-descending list is the vehicle whose VIN is checked next.
        InventoryFragmentStatePager pager = tapRow(list, 1);
        InventoryDetailFragment detail = shownDetail(pager);
        assertEquals("2T3P1RFV3RW200002", detail.vehicle.vin);
        Toolbar toolbar = detail.rootView.findViewById(R.id.toolbar);
        // The star is pressed through the toolbar menu's item action, as a tap on it would.
        toolbar.getMenu().performIdentifierAction(R.id.inventory_detail_menu_favorites, 0);
        // FavoritesDao reads the database the star wrote to, opened on the pager's context.
        FavoritesDao dao = new FavoritesDao(pager);
        dao.open();
        assertEquals(1, dao.getFavoritesByVin("2T3P1RFV3RW200002").size());
        // The pager needs time to create and attach the fragment for page 2, hence the half-second
        // idle before reading it.
        pager.galleryPager.setCurrentItem(2);
        StartApp.idleFor(500);
        InventoryDetailFragment corolla = shownDetail(pager);
        assertEquals("JTDS4MCE1RJ600006", corolla.vehicle.vin);
        Menu menu = ((Toolbar) corolla.rootView.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.inventory_detail_menu_share));
        menu.performIdentifierAction(R.id.inventory_detail_menu_favorites, 0);
        assertEquals(1, dao.getFavoritesByVin("JTDS4MCE1RJ600006").size());
        // A second press of the same star removes the favorite, so each press toggles it.
        menu.performIdentifierAction(R.id.inventory_detail_menu_favorites, 0);
        assertEquals(0, dao.getFavoritesByVin("JTDS4MCE1RJ600006").size());
        // The helper is closed so the database is not left open when the inventory tab is reopened
        // below.
        dao.helper.close();

        // A fresh inventory tab now finds a stored favorite and shows the Favorites option.
        ActionBarTabs tabs = openInventoryTab();
        View favorites = tabs.findViewById(R.id.inventoryFragmentFavorites);
        assertEquals(View.VISIBLE, favorites.getVisibility());
        favorites.performClick();
        InventoryListViewActivity favoriteList = Robolectric.buildActivity(InventoryListViewActivity.class, StartApp.waitForNextActivity(3000)).setup().get();
        StartApp.waitForNextActivity(1000);
        assertEquals(1, favoriteList.vehicles.size());
        // Only the first vehicle's favorite remains, since the second was toggled off.
        assertEquals("RAV4", ((Inventory) favoriteList.vehicles.get(0)).model);
    }

    /**
     * Taps the view with that text and returns the intent it starts, waiting up to three seconds.
     */
    static Intent tapIn(View root, String text) throws Exception {
        StartApp.tap(root, text);
        return StartApp.waitForNextActivity(3000);
    }

    /**
     * J13: the detail buttons come in the order of the location's button plist from the
     * stand-in; Payments opens the loan calculator on the sale price, Test Drive the mail form
     * that sends the vehicle to the dealer, AutoCheck the report for the VIN, Call dials the sales department, the
     * first thumbnail plays the video, and share sends the photo.
     */
    @Test
    public void vehicleDetailActions() throws Exception {
        InventoryDetailFragment detail = shownDetail(tapRow(searchMake("Toyota"), 0));
        View root = detail.rootView;
        assertEquals("2024 Toyota Camry", ((TextView) root.findViewById(R.id.inventoryDetailYearModel)).getText().toString());
        ViewGroup rows = root.findViewById(R.id.inventoryDetailButtonsLayout);
        // The first button row's first cell holds its label as its second child. Quote comes first
        // there, following the location's button order.
        assertEquals("Quote", ((TextView) ((ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getChildAt(1)).getText().toString());

        Intent loan = tapIn(root, "Payments");
        assertEquals(LoanCalculatorActivity.class.getName(), loan.getComponent().getClassName());
        LoanCalculatorActivity calculator = Robolectric.buildActivity(LoanCalculatorActivity.class, loan).setup().get();
        // The calculator receives the vehicle's sale price and shows it with grouping and two
        // decimals.
        assertEquals("27,500.00", calculator.salePriceText.getText().toString());

        Intent testDrive = tapIn(root, "Test Drive");
        assertEquals("test_drive", testDrive.getStringExtra("typeOfMessage"));
        // The test drive intent carries the whole vehicle as a Parcelable, which the form sends on
        // below.
        assertEquals("4T1C11AK5RU100001", ((Inventory) testDrive.getParcelableExtra("nChosenVehicle")).vin);

        Intent report = tapIn(root, "AutoCheck");
        // The string form of the whole extras bundle is searched, so the VIN may sit in any extra,
        // including inside a longer value.
        assertTrue(String.valueOf(report.getExtras()), String.valueOf(report.getExtras()).contains("vin=4T1C11AK5RU100001"));

        // The permission and telephony feature are set before Call, so the dial goes out as
        // ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Intent call = tapIn(root, "Call");
        assertEquals(Intent.ACTION_CALL, call.getAction());

        Gallery gallery = root.findViewById(R.id.inventoryDetailGallery);
        gallery.performItemClick(gallery.getChildAt(0), 0, 0);
        Intent video = StartApp.waitForNextActivity(2000);
        assertEquals("video/mp4", video.getType());
        // Only the end of the path is checked, so the host part of the URL can differ.
        assertTrue(video.getDataString().endsWith("/inventory/videos/d1001.mp4"));

        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.inventory_detail_menu_share, 0);
        Intent share = StartApp.waitForNextActivity(2000);
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share chooser wraps the send intent, whose text ends with the first photo's path.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/inventory/photos/d1001_1.png"));

        // the test drive form that the button opened, sent by a user with a saved profile; the
        // screen turns while the date picker shows, and the picker shows again
        MailJobsTest.saveProfile();
        // The form is built from the intent the Test Drive button started earlier, once the
        // profile is saved so it opens filled.
        ActivityController<MailActivity> controller = Robolectric.buildActivity(MailActivity.class, testDrive).setup();
        MailActivity.dateTimeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate rebuilds the activity as a configuration change would, and the new instance
        // must show the date picker again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate the controller holds the new instance, so the form is taken from it only
        // now.
        MailActivity form = controller.get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        // pickDate answers the date picker, then pickTime answers the time picker that follows it,
        // in that order.
        StartApp.pickDate(2030, 4, 6);
        StartApp.pickTime(10, 30);
        MailJobsTest.send(form);
        JsonObject message = MailJobsTest.lastMessage("test_drive");
        // Year, make and model are sent as separate fields and are joined here to compare with the
        // detail's title.
        assertEquals("2024 Toyota Camry", MailJobsTest.field(message, "vehicle_year") + " " + MailJobsTest.field(message, "vehicle_make")
                + " " + MailJobsTest.field(message, "vehicle_model"));
    }

    /**
     * J13 at Westside, whose location names no button order: the detail shows the app's own
     * buttons, each one that the detail handles.
     */
    @Test
    public void westsideDetailShowsTheAppsButtons() throws Exception {
        ActionBarTabs tabs = openInventoryTab(1);
        ((EditText) tabs.findViewById(R.id.inventoryFragmentTextSearch)).setText("Honda");
        tabs.findViewById(R.id.inventoryFragmentSearchNow).performClick();
        InventoryListViewActivity list = Robolectric.buildActivity(InventoryListViewActivity.class, StartApp.waitForNextActivity(10000)).setup().get();
        // Drains a further start made by the list screen, then waits for its download.
        StartApp.waitForNextActivity(1000);
        loaded(list);
        ViewGroup rows = shownDetail(tapRow(list, 0)).rootView.findViewById(R.id.inventoryDetailButtonsLayout);
        // The buttons are added after the detail opens, so the row count is polled for up to five
        // seconds.
        StartApp.waitUntil(5000, () -> rows.getChildCount() > 0);
        // texts collects every label under the buttons layout in view order, so this checks both
        // the full set and its order.
        assertEquals("[Details, Call, Quote, Question, Test Drive, Loan Calculator, Credit Form, Simple Credit Form, AutoCheck]",
                StartApp.texts(rows, new ArrayList<String>()).toString());
    }

    /**
     * J14: the detail page shows the lowest OfferLogix payment the quote host (offerlogix_host)
     * computed; the banner lists lease and finance deals, a deal shows its detail, and a new down
     * payment recalculates the deals.
     */
    @Test
    public void leaseAndFinanceQuotes() throws Exception {
        InventoryDetailFragment detail = shownDetail(tapRow(searchMake("Toyota"), 0));
        // lease 36: (25500 - 16762) / 36 + (25500 + 16762) * 0.00125
        for (int i = 0; i < 100 && detail.offerLogixLayout.getVisibility() != View.VISIBLE; i++) {
            StartApp.waitForNextActivity(100);
        }
        assertEquals(View.VISIBLE, detail.offerLogixLayout.getVisibility());
        // 8,738 / 36 ≈ 242.72, plus 42,262 × 0.00125 ≈ 52.83, gives 295.55.
        assertEquals("Payments starting at $295.55!", detail.offerLogixText.getText().toString());

        detail.offerLogixLayout.performClick();
        OfferLogixListActivity list = Robolectric.buildActivity(OfferLogixListActivity.class, StartApp.waitForNextActivity(2000)).setup().get();
        ListView deals = list.listView;
        // Closed End (lease) header, 24, 36, Loan header, 60, 72, footer
        assertEquals(7, deals.getAdapter().getCount());
        // Counting the lease header as 0, 24 months as 1, 36 months as 2 and the loan header as 3,
        // index 4 is the 60-month loan.
        deals.performItemClick(deals.getAdapter().getView(4, null, deals), 4, 4);
        Intent dealIntent = StartApp.waitForNextActivity(2000);
        OfferLogixDeal finance60 = dealIntent.getParcelableExtra("offerLogixDeal");
        assertEquals("60", finance60.term);
        // 480.05 fits 25,500 at 4.9% (about 0.408% a month) over 60 months with nothing down. The
        // same working on 22,500 gives the 423.57 expected below.
        assertEquals("480.05", finance60.paymentAmount);
        OfferLogixDetailActivity dealDetail = Robolectric.buildActivity(OfferLogixDetailActivity.class, dealIntent).setup().get();

        dealDetail.refineButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.proOfferLogixRefineDialogText)).setText("5000");
        // OK starts a recalculation whose deals reach the next screen's intent as the dealsArray
        // extra, awaited for up to five seconds.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent refined = StartApp.waitForNextActivity(5000);
        Parcelable[] recalculated = refined.getParcelableArrayExtra("dealsArray");
        boolean found = false;
        for (Parcelable p : recalculated) {
            OfferLogixDeal deal = (OfferLogixDeal) p;
            // Only the 60-month loan is checked, and the found flag fails the test if the
            // recalculated deals lack it.
            if ("loan".equals(deal.dealType) && "60".equals(deal.term)) {
                // 22500 at 4.9% over 60 months
                assertEquals("423.57", deal.paymentAmount);
                // The down payment comes back with two decimals.
                assertEquals("5000.00", deal.downPayment);
                found = true;
            }
        }
        assertTrue(found);
    }

    /**
     * Text typed in the inventory tab's search field searches the location's vehicles on the
     * stand-in (year, make, model, body ...), and the sort picked in the list reorders them.
     */
    @Test
    public void searchTextAndSort() throws Exception {
        ActionBarTabs tabs = openInventoryTab();
        ((EditText) tabs.findViewById(R.id.inventoryFragmentTextSearch)).setText("sedan");
        tabs.findViewById(R.id.inventoryFragmentSearchNow).performClick();
        Intent listIntent = StartApp.waitForNextActivity(10000);
        // The vehicle count arrives in the list's intent, before the list itself loads.
        assertEquals(3, listIntent.getIntExtra("numOfVehicles", 0));
        InventoryListViewActivity list = Robolectric.buildActivity(InventoryListViewActivity.class, listIntent).setup().get();
        StartApp.waitForNextActivity(1000);
        loaded(list);
        // In the default year-descending order the Camry leads the three sedans.
        assertEquals("Camry", ((Inventory) list.vehicles.get(0)).model);
        // price low to high
        list.getSupportActionBar().setSelectedNavigationItem(9);
        loaded(list);
        // Sorting reorders the same three vehicles without dropping any.
        assertEquals(3, list.vehicles.size());
        assertEquals("Civic", ((Inventory) list.vehicles.get(0)).model);
        assertEquals("Corolla", ((Inventory) list.vehicles.get(1)).model);
        assertEquals("Camry", ((Inventory) list.vehicles.get(2)).model);
    }

    /**
     * The quote host answers tic-ald-error -1 for a vehicle it does not know: the fetcher marks
     * the error and has no deals and no payment label.
     */
    @Test
    public void quoteErrorIsMarked() {
        // The fields are read right after construction, so the fetch finishes within the
        // constructor; the host comes from the offerlogix_host string resource.
        OfferFetcher known = new OfferFetcher(RuntimeEnvironment.getApplication().getString(R.string.offerlogix_host)
                + "/quote/SVCQuoteInfo.php?Source=OLX-102&VIN=1HGCY2F73RA800008&Type=xml", false);
        // A VIN the quote host knows yields four deals.
        assertEquals(4, known.deals.length);
        OfferFetcher unknown = new OfferFetcher(RuntimeEnvironment.getApplication().getString(R.string.offerlogix_host)
                + "/quote/vindecoderaj.php?&Source=OLX-102&VIN=NOSUCHVIN&DownPayment=1000&Purchase=20000&Odometer=5&sxml=1&answerfrom=dom", true);
        assertTrue(unknown.error);
        assertEquals(0, unknown.deals.length);
        assertEquals(null, unknown.label);
    }

    /**
     * The price option's bar spans the stand-in's price range of the location; the cap picked on
     * it is sent as max_price and lists only the vehicles at or under it.
     */
    @Test
    public void priceFilterCapsTheList() throws Exception {
        ActionBarTabs tabs = openInventoryTab();
        tabs.findViewById(R.id.inventoryFragmentPrice).performClick();
        InventorySearchActivity options = Robolectric.buildActivity(InventorySearchActivity.class, StartApp.waitForNextActivity(5000)).setup().get();
        StartApp.waitForNextActivity(3000);
        PriceFilterFragment price = (PriceFilterFragment) options.getSupportFragmentManager().findFragmentById(R.id.inventory_search_content_frame);
        // Downtown's sale prices run from 22,400 to 46,800, in steps of 5,000 (price_increment)
        assertEquals(22400, price.minPrice);
        assertEquals(46800, price.maxPrice);
        // From 22,400 to 46,800 is 24,400, which holds 4 whole steps of 5,000, so the bar's
        // maximum is 4.
        assertEquals(4, price.priceSeekBar.getMax());
        price.priceSeekBar.setProgress(1);
        // Progress 1 is one step above the minimum: 22,400 + 5,000 = 27,400.
        assertEquals(27400, options.searchData.maxPrice);
        options.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_search).performClick();
        InventoryListViewActivity list = Robolectric.buildActivity(InventoryListViewActivity.class, StartApp.waitForNextActivity(10000)).setup().get();
        // Drains a further start made by the list screen before its vehicles are counted.
        StartApp.waitForNextActivity(2000);
        // the Civic (22,400) and the Corolla (24,100)
        assertEquals(2, list.vehicles.size());
    }
}
