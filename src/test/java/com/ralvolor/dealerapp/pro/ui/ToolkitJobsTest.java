package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvolor.dealerapp.StartApp;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ToolkitJobsTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }

    /** The view showing the text, or the nearest clickable parent of it. */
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

    static void dump(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " id=" + view.getId() + " shown=" + view.isShown()
                + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "") + " click=" + view.hasOnClickListeners());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        ActionBarTabs main = StartApp.startToMainTabs(0);
        Intent welcome = StartApp.waitForNextActivity(3000);
        System.out.println("WELCOME " + welcome);
        StartApp.screenshot(main, new File("target/x-home.png"));
        dump(main.getWindow().getDecorView(), "");
    }
}
