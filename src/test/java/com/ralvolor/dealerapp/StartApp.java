package com.ralvolor.dealerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.MenuItem2;
import app.ui.adapters.MenuSectionAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.estimote.sdk.service.BeaconService;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.LocationSelectorActivity;
import com.ralvolor.dealerapp.pro.ui.SplashScreen;
import com.ralvolor.dealerapp.pro.ui.WelcomeActivity;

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

    /**
     * Caps how many screens are followed, so screens that start each other in a loop still end.
     */
    public static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        prepareHost();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // The first launcher activity the package manager lists; with none, get(0) throws.
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        // Relative to the working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            // Up to 15 s for the screen to start the next one; null when it waits for the user.
            Intent started = waitForNextActivity(15000);
            Activity activity = controller.get();
            // For example 01-SplashScreen.png; the number keeps the files in the order reached.
            File shot = new File(dir, String.format("%02d-%s.png", i + 1, type.getSimpleName()));
            screenshot(activity, shot);
            System.out.println("Reached " + type.getName() + (activity.isFinishing() ? " (finished)" : "") + ": " + shot);
            ListView list = findList(activity.getWindow().getDecorView());
            // Only a screen that started nothing and shows a non-empty list gets a tap.
            if (started == null && list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                // a user picks the first row of a list screen that waits for a choice
                int row = Integer.getInteger("start.row", 0);
                System.out.println("Tapping row " + row + " of " + type.getSimpleName());
                list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
                started = waitForNextActivity(15000);
            }
            // A null here ends the loop.
            next = started;
        }
    }

    /**
     * The host's part: the stand-in server runs, the user has allowed location (so the splash
     * screen does not stop to ask), binding the beacon service reaches the app's service, as
     * Android would start it, and HttpURLConnection sends PATCH (the customer vehicle update), as
     * Android's does.
     */
    public static void prepareHost() {
        // Reset comes first, so the server and the bound service below start from initial static
        // state.
        resetAppState();
        allowPatch();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Intent bind = new Intent(app, BeaconService.class);
        // A bindService for this component then gets the binder the created service returns.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(BeaconService.class, bind).create().get().onBind(bind));
    }

    /**
     * The JDK's HttpURLConnection, which runs the app here, lists the methods it allows in a
     * static array; PATCH is added to it.
     */
    @SuppressWarnings("restriction")
    static void allowPatch() {
        try {
            // methods is a static final field, which Field.set refuses to change, so the static
            // slot is written directly.
            Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            unsafeField.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
            Field methods = HttpURLConnection.class.getDeclaredField("methods");
            String[] allowed = (String[]) unsafe.getObject(unsafe.staticFieldBase(methods), unsafe.staticFieldOffset(methods));
            // Added only when absent, so calling prepareHost before each test leaves a single
            // PATCH.
            if (!Arrays.asList(allowed).contains("PATCH")) {
                // The copy keeps the methods already allowed.
                String[] more = Arrays.copyOf(allowed, allowed.length + 1);
                more[allowed.length] = "PATCH";
                unsafe.putObject(unsafe.staticFieldBase(methods), unsafe.staticFieldOffset(methods), more);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each launch of an Android app is a new process, with the app's static fields as their
     * initializers leave them; Robolectric keeps one class loader for all tests. So the static
     * fields of the app's classes (and the stand-ins for its libraries, not the stand-in server)
     * that are loaded are set back, and their static initializers run again.
     */
    public static void resetAppState() {
        try {
            ClassLoader loader = StartApp.class.getClassLoader();
            // findLoadedClass is protected. Through it only classes already loaded are reset, and
            // no class is loaded, running its initializer, just to be reset.
            Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            findLoaded.setAccessible(true);
            for (String name : appClassNames(new File("target/classes"), "")) {
                Class<?> type = (Class<?>) findLoaded.invoke(loader, name);
                // Enums and interfaces keep their static state.
                if (type == null || type.isEnum() || type.isInterface()) {
                    continue;
                }
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Final fields are left, as Field.set cannot change static finals; synthetic
                    // fields are skipped too.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        Class<?> t = field.getType();
                        // The value a field has before any initializer runs: null, false or the
                        // type's zero. Each is cast to Object so the conditional does not promote
                        // them to one numeric type: (char) 0 would become int 0, which Field.set
                        // rejects for a char field.
                        field.set(null, !t.isPrimitive() ? null : t == boolean.class ? (Object) false
                                : t == char.class ? (Object) (char) 0 : t == long.class ? (Object) 0L
                                : t == float.class ? (Object) 0f : t == double.class ? (Object) 0d
                                : t == byte.class ? (Object) (byte) 0 : t == short.class ? (Object) (short) 0 : (Object) 0);
                    }
                }
                try {
                    // Robolectric's instrumentation keeps a class's static initializer in this
                    // method; a class without it keeps the defaults just set.
                    Method init = type.getDeclaredMethod("__staticInitializer__");
                    init.setAccessible(true);
                    init.invoke(null);
                } catch (NoSuchMethodException none) {
                    // no static initializer
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static List<String> appClassNames(File dir, String pkg) {
        List<String> names = new ArrayList<String>();
        File[] files = dir.listFiles();
        // listFiles gives null for a missing directory, which then gives no names.
        for (File f : files == null ? new File[0] : files) {
            String name = pkg.isEmpty() ? f.getName() : pkg + "." + f.getName();
            if (f.isDirectory()) {
                // Names are compared dotted, so each skipped package is matched at the depth where
                // its full name forms.
                if (!name.equals("androidx") && !name.equals("android") && !name.equals("se") && !name.equals("standin")
                        && !name.equals("META-INF") && !name.equals("com.google.android.material")) {
                    names.addAll(appClassNames(f, name));
                }
            } else if (name.endsWith(".class") && !name.contains("$") && !name.endsWith(".R.class")) {
                names.add(name.substring(0, name.length() - ".class".length()));
            }
        }
        return names;
    }

    /**
     * Starts the app from its launcher as a user does, picks the location in the given row of the
     * location list, and returns the main tabs it opens (after prepareHost).
     */
    public static ActionBarTabs startToMainTabs(int row) throws InterruptedException {
        // The splash screen starts the location selector. Only the intent is recorded, so each
        // screen is built here by hand.
        Robolectric.buildActivity(SplashScreen.class).setup();
        Intent selector = waitForNextActivity(20000);
        Activity chooser = Robolectric.buildActivity(LocationSelectorActivity.class, selector).setup().get();
        ListView list = findList(chooser.getWindow().getDecorView());
        // The row number is passed as the item id too.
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
        // Idles, then sleeps, so posted work runs and background threads get time; null after the
        // timeout.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = nextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The activities this test's app started and no test has taken yet, the first started first. */
    private static final ArrayDeque<Intent> started = new ArrayDeque<>();
    private static Application startedBy;

    /**
     * The first activity started that no test has taken yet, or null: Robolectric hands out the
     * last one started first, so all it holds are moved here in the order the app started them.
     */
    public static Intent nextStartedActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new Application, so intents left from an earlier test are
        // dropped.
        if (startedBy != app) {
            started.clear();
            startedBy = app;
        }
        ArrayDeque<Intent> newer = new ArrayDeque<>();
        // The shadow hands out the latest first, and addFirst undoes that: A started before B
        // comes out B, A and is queued A, B.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            newer.addFirst(intent);
        }
        started.addAll(newer);
        // Null when nothing is queued.
        return started.poll();
    }

    /**
     * startToMainTabs, then the welcome screen the main tabs start on the first run, which the
     * user leaves: the main tabs of the location in that row.
     */
    public static ActionBarTabs startToHome(int row) throws InterruptedException {
        ActionBarTabs main = startToMainTabs(row);
        // Up to 5 s; a missing welcome screen fails here.
        Intent welcome = waitForNextActivity(5000);
        assertNotNull("no welcome screen", welcome);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        return main;
    }

    /**
     * Runs the main looper, while the app's background threads work, until the condition holds
     * or the time runs out; whether it holds.
     */
    public static boolean waitUntil(long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked after the last idle even when time is up, so a timeout of 0
        // still checks it once.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(50);
        }
    }

    /** Runs the main looper, while the app's background threads work, for this long. */
    public static void idleFor(long millis) throws InterruptedException {
        // A condition that never holds makes waitUntil run the looper for the full time.
        waitUntil(millis, () -> false);
    }

    /** The screen that the intent starts, checked to be of this type, set up. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no screen started for " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the clickable view that holds the text, as a user taps a tile or button. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " not in " + texts(root, new ArrayList<String>()), view);
        // Climbs from the text to the nearest ancestor with a click listener; if none has one, the
        // root is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Toolkit home tile, then its cell with this label (looked up in the grid's adapter, as the grid shows only a few). */
    public static void tapToolkit(ActionBarTabs main, String label) {
        home(main);
        tap(main.getWindow().getDecorView(), "Toolkit");
        GridView grid = (GridView) main.findViewById(R.id.toolKitGridView);
        // getView builds each cell, so labels beyond the shown ones are found.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (find(cell, label) != null) {
                cell.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no toolkit cell " + label);
    }

    /** Back on the home tiles, when another screen shows in the main tabs. */
    public static void home(ActionBarTabs main) {
        // No home grid means another tab's screen shows.
        if (main.findViewById(R.id.homeScreenFragmentGridLayout) == null) {
            main.showTab(ActionBarTabs.TAB_HOME);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Back on the home tiles, the Menu: a home tile, or a toolkit cell where the location has no
     * such tile. Its rows.
     */
    public static MenuSectionAdapter openMenu(ActionBarTabs main) {
        View root = main.getWindow().getDecorView();
        home(main);
        // find also matches views not shown, so a hidden Menu tile still takes the tile path.
        if (find(root, "Menu") != null) {
            tap(root, "Menu");
        } else {
            tapToolkit(main, "Menu");
        }
        return (MenuSectionAdapter) ((RecyclerView) main.findViewById(R.id.menu_activity_list)).getAdapter();
    }

    /** The Menu, then the row with this label, its section opened first; the label must show. */
    public static void tapMenuRow(ActionBarTabs main, String label) {
        MenuSectionAdapter adapter = openMenu(main);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.menu_activity_list);
        for (MenuItem2 header : adapter.sectionMap.keySet()) {
            for (MenuItem2 row : adapter.sectionMap.get(header)) {
                if (label.equals(row.label)) {
                    // A closed section's rows are not in visibleItems, so the header is tapped to
                    // open it first.
                    if (!header.selected) {
                        touch(list, adapter.visibleItems.indexOf(header));
                    }
                    layout(list);
                    int position = adapter.visibleItems.indexOf(row);
                    // findViewByPosition gives null for a row not laid out, and findShown then
                    // gives null, so this assertion fails.
                    assertNotNull(label + " not shown in the menu", findShown(list.getLayoutManager().findViewByPosition(position), label));
                    touch(list, position);
                    return;
                }
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    /** Lays the view out on a 360-wide screen tall enough for all its rows. */
    public static void layout(View view) {
        // 4000 tall so the list binds a view for every row, not just the first screenful.
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 4000);
    }

    /** Taps a row of a list as a finger does: down and up at the row's centre. */
    public static void touch(RecyclerView list, int position) {
        layout(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        // Coordinates are in the list's own frame, where the row's x and y are.
        press(list, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
    }

    /** Taps the screen where the view shows, as a finger does: at its centre in the window. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates, so the events go to the root view.
        press(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    static void press(View target, float x, float y) {
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point and 50 ms after the down, so it is a tap, not a drag or long press.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the date in the date picker that shows and confirms it. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month counts from 0, as DatePicker's does.
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the time in the time picker that shows and confirms it. */
    public static void pickTime(int hour, int minute) {
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing the text (shown or not), or null. */
    public static View find(View view, String text) {
        return find(view, text, false);
    }

    /** The shown view showing the text, or null. */
    public static View findShown(View view, String text) {
        return find(view, text, true);
    }

    static View find(View view, String text, boolean shownOnly) {
        // The whole text must match exactly.
        if (view instanceof TextView && (!shownOnly || view.isShown()) && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View view, List<String> out) {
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

    public static ListView findList(View view) {
        // The first shown list in depth-first order.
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
        // At least 1x1, since createBitmap rejects a zero width or height before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless; the quality of 100 is ignored for it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
