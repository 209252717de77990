package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.ralvolor.dealerapp.StartApp;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DealerInfoJobsTest {

    @Before
    public void setUp() {
        ShadowLog.stream = System.out;
        StartApp.prepareHost();
    }

    /** Taps the clickable view that holds a shown text, as a user taps a tile, row or button. */
    static boolean tap(View view, String text) {
        View found = find(view, text);
        while (found != null && !found.hasOnClickListeners()) {
            found = found.getParent() instanceof View ? (View) found.getParent() : null;
        }
        if (found == null) {
            return false;
        }
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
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

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void explore() throws Exception {
        ActionBarTabs main = StartApp.startToMainTabs(0);
        Intent welcome = StartApp.waitForNextActivity(3000);
        View root = main.getWindow().getDecorView();
        System.out.println("HOME " + texts(root, new ArrayList<String>()));
        StartApp.screenshot(main, new File("target/x-home.png"));
        assertTrue(tap(root, "Toolkit"));
        System.out.println("TOOLKIT " + texts(root, new ArrayList<String>()));
        StartApp.screenshot(main, new File("target/x-toolkit.png"));
        assertTrue(tap(root, "Contact Us"));
        StartApp.waitForNextActivity(2000);
        System.out.println("CONTACT " + texts(root, new ArrayList<String>()));
        StartApp.screenshot(main, new File("target/x-contact.png"));
    }
}
