package com.ralvolor.dealerapp.pro.ui.mygarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

import standin.StandInServer;

import app.storage.db.VehicleDataSource;

/**
 * My Garage from the app's start: adding vehicles (typed VIN, scanned VIN, Year-Make-Model),
 * the vehicle list and detail, mileage, and service history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class GarageJobTest {

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        StartApp.prepareHost();
        allowPatch();
    }

    /**
     * The host's part: Android's HttpURLConnection sends PATCH (the customer vehicle update); the
     * JDK's, which runs the app here, lists the methods it allows in a static array.
     */
    @SuppressWarnings("restriction")
    public static void allowPatch() throws Exception {
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Field methods = HttpURLConnection.class.getDeclaredField("methods");
        String[] allowed = (String[]) unsafe.getObject(unsafe.staticFieldBase(methods), unsafe.staticFieldOffset(methods));
        if (!Arrays.asList(allowed).contains("PATCH")) {
            String[] more = Arrays.copyOf(allowed, allowed.length + 1);
            more[allowed.length] = "PATCH";
            unsafe.putObject(unsafe.staticFieldBase(methods), unsafe.staticFieldOffset(methods), more);
        }
    }

    /** Launcher to the main tabs, then the My Garage tab of the bottom navigation. */
    public static MyGarageFragment openGarage() throws Exception {
        ActionBarTabs tabs = StartApp.startToMainTabs(0);
        StartApp.waitForNextActivity(2000); // the first-run welcome screen
        tabs.bottomNavigation.setSelectedItemId(3);
        Intent garage = StartApp.waitForNextActivity(5000);
        ActionBarTabs main = Robolectric.buildActivity(ActionBarTabs.class, garage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (MyGarageFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull("no screen started for " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String get(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * J17: the garage's add button, "Manually Enter VIN", a typed VIN that decodes to one
     * vehicle, the add form saved, the mileage entered: the vehicle is stored with the server's id
     * and shows in the garage list.
     */
    @Test
    public void typedVinAddsVehicleToGarage() throws Exception {
        MyGarageFragment garage = openGarage();
        assertEquals(0, garage.listView.getAdapter().getCount());
        garage.addVehicleButton.performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(0); // Manually Enter VIN
        VehicleInputVinActivity input = start(VehicleInputVinActivity.class, StartApp.waitForNextActivity(5000));
        input.vinField.setText("1FTEW1EP0LFA54321");
        input.decodeButton.performClick();
        VehicleAddEditView form = start(VehicleAddEditView.class, StartApp.waitForNextActivity(10000));
        assertEquals("Ford", form.make.getText().toString());
        assertEquals("XLT", form.trim.getText().toString());
        shadowOf(form).clickMenuItem(R.id.menu_save);
        VehicleMileageActivity mileage = start(VehicleMileageActivity.class, StartApp.waitForNextActivity(10000));
        mileage.currentMileageField.setText("12500");
        mileage.estimatedMileageField.setText("15000");
        mileage.saveButton.performClick();
        StartApp.waitForNextActivity(10000);

        VehicleDataSource db = new VehicleDataSource(form);
        db.open();
        Vehicle stored = db.getVehicleByName("2020 Ford F-150");
        assertEquals("1FTEW1EP0LFA54321", stored.vin);
        assertEquals("12500", stored.odometer);
        assertTrue(stored.vehicleId > 5000);
        List<String> posted = StandInServer.posted("/mlinkcloud/api/v1/customer-vehicles");
        assertTrue(posted.toString(), posted.get(0).contains("\"vin\":\"1FTEW1EP0LFA54321\""));

        garage.onResume();
        ListView list = garage.listView;
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2020 Ford F-150", ((Vehicle) list.getAdapter().getItem(0)).name);
    }
}
