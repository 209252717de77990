package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dealer.data.AppFeature;
import app.dealer.inventory.LocationHelper;
import app.model.MenuItem2;
import app.ui.adapters.MenuSectionAdapter;
import app.ui.adapters.ToolkitGridAdapter;
import app.ui.handlers.HomeScreenFragment;
import app.ui.handlers.MainMenuFragment;
import app.ui.handlers.ToolkitFragment;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The feature dispatch: every home tile, toolkit cell and menu row of the two locations opens its
 * screen (an activity, a dialog, or a screen in the main tabs' content frame), and together they
 * reach every feature that AppUtils.openFeature handles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DispatchTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }

    @Test
    public void everyFeatureOpensFromATileToolkitCellOrMenuRow() throws Exception {
        Set<AppFeature> reached = EnumSet.noneOf(AppFeature.class);
        List<String> opened = new ArrayList<String>();
        ActionBarTabs main = StartApp.startToHome(0);
        openAll(main, reached, opened);

        // the Change Location row, then the other location
        StartApp.tapMenuRow(main, "Change Location");
        LocationSelectorActivity chooser = StartApp.open(LocationSelectorActivity.class, StartApp.waitForNextActivity(5000));
        ListView list = StartApp.findList(chooser.getWindow().getDecorView());
        // Row 1 is the second location in the chooser.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The long wait covers switching location, which reloads before the tabs start again.
        ActionBarTabs westside = StartApp.open(ActionBarTabs.class, StartApp.waitForNextActivity(20000));
        // Drops the starts the new tabs make on their own, so the first note is not credited with
        // them.
        drain();
        openAll(westside, reached, opened);
        System.out.println(opened);

        // NOTHING marks a tap that opened nothing within 10 s.
        assertTrue(opened.toString(), !opened.toString().contains("NOTHING"));
        assertTrue(opened.toString(), opened.contains("101 toolkit Local Gas Prices -> WebViewActivity http://127.0.0.1:18080/pages/gas_prices.html"));
        assertTrue(opened.toString(), opened.contains("102 toolkit Kelley Blue Book -> WebViewActivity http://127.0.0.1:18080/pages/kbb.html"));
        // IMAGE_ONLY, HEADER and DEMO_FEATURE_NAME open nothing; UPDATE is what an unknown type becomes
        Set<AppFeature> missing = EnumSet.complementOf(EnumSet.of(AppFeature.IMAGE_ONLY, AppFeature.HEADER,
                AppFeature.DEMO_FEATURE_NAME, AppFeature.UPDATE));
        // What is left is handled features that no entry of either location reached, and it must
        // be empty.
        missing.removeAll(reached);
        assertEquals(EnumSet.noneOf(AppFeature.class), missing);
    }

    /** Taps each home tile, toolkit cell and menu row of the location shown, noting what each opens. */
    static void openAll(ActionBarTabs main, Set<AppFeature> reached, List<String> opened) throws Exception {
        String location = LocationHelper.getCurrentLocation(main).id;
        HomeScreenFragment home = home(main);
        for (int i = 0; i < home.tiles.size(); i++) {
            // A tap may leave the home tiles or rebuild them, so the fragment and its grid are
            // fetched again before each tile is read.
            home = home(main);
            View tile = home.gridLayout.getChildAt(i);
            String title = home.tiles.get(i).resolveTitle(main);
            AppFeature feature = home.tiles.get(i).action;
            note(main, location + " tile " + title, feature, HomeScreenFragment.class, () -> tile.performClick(), reached, opened);
        }

        home(main);
        StartApp.tap(main.getWindow().getDecorView(), "Toolkit");
        ToolkitGridAdapter cells = (ToolkitGridAdapter) ((GridView) main.findViewById(R.id.toolKitGridView)).getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            // The adapter from this one opening only supplies labels and types. Each tap goes back
            // through tapToolkit by label.
            String label = cells.labelFor(cells.items[i]);
            home(main);
            note(main, location + " toolkit " + label, cells.types.get(i), ToolkitFragment.class, () -> StartApp.tapToolkit(main, label), reached, opened);
        }

        home(main);
        MenuSectionAdapter menu = StartApp.openMenu(main);
        for (List<MenuItem2> section : menu.sectionMap.values()) {
            for (MenuItem2 row : section) {
                home(main);
                note(main, location + " menu " + row.label, row.getType(), MainMenuFragment.class, () -> StartApp.tapMenuRow(main, row.label), reached, opened);
            }
        }
    }

    /**
     * Runs the tap, then waits until it starts an activity, shows a dialog or puts another screen
     * than the one it was made from in the content frame; notes what it opened (NOTHING when none).
     */
    static void note(ActionBarTabs main, String entry, AppFeature feature, Class<? extends Fragment> from, Runnable tap,
            Set<AppFeature> reached, List<String> opened) throws Exception {
        // This holds the latest dialog before the tap. A different instance afterwards means the
        // tap showed one, so the check is by identity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap.run();
        // A one-slot array lets the lambda hand back the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        boolean any = StartApp.waitUntil(10000, () -> {
            started[0] = StartApp.nextStartedActivity();
            // The content-frame check catches features that swap the screen in the tabs instead of
            // starting an activity or showing a dialog.
            return started[0] != null || ShadowDialog.getLatestDialog() != dialog || !from.isInstance(content(main));
        });
        String what;
        if (started[0] != null) {
            // Only the simple name is kept, e.g. ".pro.ui.WebViewActivity" becomes
            // "WebViewActivity". An implicit intent has no component and is noted by its action.
            what = started[0].getComponent() != null ? started[0].getComponent().getShortClassName().replaceAll(".*\\.", "") : started[0].getAction();
            if (started[0].getStringExtra("url") != null) {
                what += " " + started[0].getStringExtra("url");
            }
        } else if (ShadowDialog.getLatestDialog() != dialog) {
            what = "dialog";
            // Dismissed so it does not stay over the next tap.
            ShadowDialog.getLatestDialog().dismiss();
        } else {
            what = any ? content(main).getClass().getSimpleName() : "NOTHING";
        }
        // A feature counts as reached only when its tap opened something within the 10 s.
        if (any) {
            reached.add(feature);
        }
        opened.add(entry + " -> " + what);
        drain();
    }

    static Fragment content(ActionBarTabs main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Back on the home tiles, laid out. */
    static HomeScreenFragment home(ActionBarTabs main) throws Exception {
        if (!(content(main) instanceof HomeScreenFragment)) {
            main.showTab(ActionBarTabs.TAB_HOME);
        }
        // Waits until the grid has one child per tile, so getChildAt(i) in openAll finds tile i.
        StartApp.waitUntil(5000, () -> content(main) instanceof HomeScreenFragment && ((HomeScreenFragment) content(main)).gridLayout != null
                && ((HomeScreenFragment) content(main)).gridLayout.getChildCount() == ((HomeScreenFragment) content(main)).tiles.size());
        return (HomeScreenFragment) content(main);
    }

    /** Lets late starts (a tab's own screens) happen, then forgets every activity started. */
    static void drain() throws Exception {
        StartApp.idleFor(300);
        // The empty body is intended: each call takes one started intent, until none are left.
        while (StartApp.nextStartedActivity() != null) {
        }
    }
}
