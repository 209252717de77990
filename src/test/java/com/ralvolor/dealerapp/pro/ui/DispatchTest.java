package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MenuItem2;
import app.ui.adapters.MenuSectionAdapter;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The feature dispatch: every home tile of the chosen location opens its screen (an activity,
 * or a screen in the main tabs' content frame).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DispatchTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }

    @Test
    public void everyHomeTileOpensItsScreen() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        GridLayout grid = (GridLayout) main.findViewById(R.id.homeScreenFragmentGridLayout);
        List<View> tiles = new ArrayList<View>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tiles.add(grid.getChildAt(i));
        }
        assertTrue(tiles.size() >= 8);
        List<String> opened = new ArrayList<String>();
        for (View tile : tiles) {
            Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            tile.performClick();
            Intent started = StartApp.waitForNextActivity(3000);
            Fragment after = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            String title = ((TextView) firstText(tile)).getText().toString();
            assertTrue("tile " + title + " opened nothing", started != null || after != before);
            opened.add(title + " -> " + (started != null ? String.valueOf(started.getComponent() != null
                    ? started.getComponent().getShortClassName() : started.getAction()) : after.getClass().getSimpleName()));
            main.showTab(ActionBarTabs.TAB_HOME);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(opened);
    }

    @Test
    public void everyMenuRowOpensItsScreen() throws Exception {
        ActionBarTabs main = StartApp.startToHome(0);
        List<int[]> rows = new ArrayList<int[]>();
        MenuSectionAdapter adapter = showMenu(main);
        List<MenuItem2> headers = new ArrayList<MenuItem2>(adapter.sectionMap.keySet());
        for (int h = 0; h < headers.size(); h++) {
            for (int c = 0; c < adapter.sectionMap.get(headers.get(h)).size(); c++) {
                rows.add(new int[]{h, c});
            }
        }
        List<String> opened = new ArrayList<String>();
        for (int[] row : rows) {
            adapter = showMenu(main);
            RecyclerView list = (RecyclerView) main.findViewById(R.id.menu_activity_list);
            MenuItem2 header = new ArrayList<MenuItem2>(adapter.sectionMap.keySet()).get(row[0]);
            MenuItem2 item = adapter.sectionMap.get(header).get(row[1]);
            if (!header.selected) {
                StartApp.touch(list, adapter.visibleItems.indexOf(header));
            }
            Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            StartApp.touch(list, adapter.visibleItems.indexOf(item));
            Intent started = StartApp.waitForNextActivity(3000);
            Fragment after = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            opened.add(item.label + " -> " + (started != null ? String.valueOf(started.getComponent() != null
                    ? started.getComponent().getShortClassName() : started.getAction()) : after == before ? "NOTHING" : after.getClass().getSimpleName()));
        }
        System.out.println(opened);
        assertTrue(opened.toString(), opened.size() > 5 && !opened.toString().contains("NOTHING"));
    }

    static MenuSectionAdapter showMenu(ActionBarTabs main) {
        main.showFeature("menu", null);
        shadowOf(Looper.getMainLooper()).idle();
        return (MenuSectionAdapter) ((RecyclerView) main.findViewById(R.id.menu_activity_list)).getAdapter();
    }

    static View firstText(View view) {
        if (view instanceof TextView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
