package com.ralvolor.dealerapp.pro.ui.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class InventoryJobsTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** From the home tiles to the inventory tab. */
    static ActionBarTabs openInventoryTab() throws Exception {
        ActionBarTabs main = StartApp.startToMainTabs(0);
        StartApp.waitForNextActivity(3000);
        tap(main, "Inventory");
        Intent tab = StartApp.waitForNextActivity(5000);
        assertEquals(1, tab.getIntExtra("tab", -1));
        ActionBarTabs inventory = Robolectric.buildActivity(ActionBarTabs.class, tab).setup().get();
        // the tab screen asks for the welcome screen on the first run: drain that start
        StartApp.waitForNextActivity(1000);
        return inventory;
    }

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        ActionBarTabs tabs = openInventoryTab();
        StartApp.screenshot(tabs, new File("target/inv-01-tab.png"));
        tabs.findViewById(R.id.inventoryFragmentMakes).performClick();
        Intent optIntent = StartApp.waitForNextActivity(5000);
        InventorySearchActivity options = Robolectric.buildActivity(InventorySearchActivity.class, optIntent).setup().get();
        StartApp.waitForNextActivity(5000);
        StartApp.screenshot(options, new File("target/inv-02-makes.png"));
        android.widget.ListView makes = options.findViewById(R.id.proInventorySearchListView);
        System.out.println("MAKES " + makes.getAdapter().getCount());
        ((ViewGroup) find(options.getWindow().getDecorView(), "Toyota").getParent()).findViewById(R.id.proInventorySearchListItemCheckBox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("FILTERS " + options.searchData.makeFilters);
        options.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_search).performClick();
        Intent listIntent = StartApp.waitForNextActivity(10000);
        System.out.println("LIST " + listIntent + " " + listIntent.getExtras());
        InventoryListViewActivity list = Robolectric.buildActivity(InventoryListViewActivity.class, listIntent).setup().get();
        StartApp.waitForNextActivity(3000);
        StartApp.screenshot(list, new File("target/inv-03-list.png"));
        System.out.println("VEHICLES " + list.vehicles.size());
        RecyclerView rv = list.findViewById(R.id.inventorylistView);
        View row = rv.getLayoutManager().findViewByPosition(1);
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
        Intent pagerIntent = StartApp.waitForNextActivity(3000);
        System.out.println("PAGER " + pagerIntent + " " + pagerIntent.getExtras());
        InventoryFragmentStatePager pager = Robolectric.buildActivity(InventoryFragmentStatePager.class, pagerIntent).setup().get();
        Intent afterPager = StartApp.waitForNextActivity(3000);
        System.out.println("AFTER PAGER " + afterPager);
        StartApp.screenshot(pager, new File("target/inv-04-detail.png"));
    }
}
