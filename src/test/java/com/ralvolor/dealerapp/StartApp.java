package com.ralvolor.dealerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.estimote.sdk.service.BeaconService;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.LocationSelectorActivity;
import com.ralvolor.dealerapp.pro.ui.SplashScreen;

import standin.StandInServer;

/**
 * The start command (README): starts the stand-in server, launches the manifest's launcher
 * activity under Robolectric, follows each activity that the app starts, and saves a screenshot
 * of every screen it reaches under target/screens. Run with
 * {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    public static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        prepareHost();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            Intent started = waitForNextActivity(15000);
            Activity activity = controller.get();
            File shot = new File(dir, String.format("%02d-%s.png", i + 1, type.getSimpleName()));
            screenshot(activity, shot);
            System.out.println("Reached " + type.getName() + (activity.isFinishing() ? " (finished)" : "") + ": " + shot);
            ListView list = findList(activity.getWindow().getDecorView());
            if (started == null && list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                // a user picks the first row of a list screen that waits for a choice
                int row = Integer.getInteger("start.row", 0);
                System.out.println("Tapping row " + row + " of " + type.getSimpleName());
                list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
                started = waitForNextActivity(15000);
            }
            next = started;
        }
    }

    /**
     * The host's part: the stand-in server runs, the user has allowed location (so the splash
     * screen does not stop to ask), and binding the beacon service reaches the app's service, as
     * Android would start it.
     */
    public static void prepareHost() {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Intent bind = new Intent(app, BeaconService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(BeaconService.class, bind).create().get().onBind(bind));
    }

    /**
     * Starts the app from its launcher as a user does, picks the location in the given row of the
     * location list, and returns the main tabs it opens (after prepareHost).
     */
    public static ActionBarTabs startToMainTabs(int row) throws InterruptedException {
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent selector = waitForNextActivity(20000);
        Activity chooser = Robolectric.buildActivity(LocationSelectorActivity.class, selector).setup().get();
        ListView list = findList(chooser.getWindow().getDecorView());
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent tabs = waitForNextActivity(20000);
        ActionBarTabs main = Robolectric.buildActivity(ActionBarTabs.class, tabs).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Runs the main looper, while the app's background threads work, until it starts an activity.
     */
    public static Intent waitForNextActivity(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    public static ListView findList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
