package app.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvolor.dealerapp.FCMService;
import com.ralvolor.dealerapp.StartApp;

import app.data.UserPrefs;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInTools;

/**
 * J41: near a dealer's beacon the app asks the server for that beacon's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class BeaconJobTest {

    public BluetoothAdapter adapter;

    @Before
    public void setUp() {
        // The device has Bluetooth LE, switched on, before the beacon service starts.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Scanning and connecting need these runtime permissions on current Android.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        // The shadow keeps state and enabled flag apart; both must show the adapter as on.
        shadowOf(adapter).setEnabled(true);
        StartApp.prepareHost();
    }

    /** An iBeacon advertisement: flags, then Apple's (76) manufacturer data 02 15, UUID, major, minor, tx power. */
    public static byte[] iBeacon(String uuid, int major, int minor) {
        // 9 header bytes, 16 UUID bytes, 2 major, 2 minor, 1 tx power: 30 in all.
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        String hex = uuid.replace("-", "");
        for (int i = 0; i < 16; i++) {
            // The UUID must give 32 hex digits once the dashes go, or substring throws.
            record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Major and minor are big-endian: 101 gives 0x00 0x65, 2 gives 0x00 0x02.
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        // -59 is stored as 0xC5.
        record[29] = (byte) -59;
        return record;
    }

    /** What the stand-in holds at this path (a condition of StartApp.waitUntil). */
    public static JsonArray held(String path) {
        // BooleanSupplier cannot throw a checked exception, so IOException is rethrown unchecked.
        try {
            return StandInTools.held(path);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    public void beaconOfTheLocationMakesTheServerPushItsMessage() throws Exception {
        StartApp.startToHome(0);
        // The app's monitoring request reaches the service, which starts the LE scan.
        assertTrue("no LE scan started", StartApp.waitUntil(15000,
                () -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty()));

        // parseFromBytes is hidden from the public SDK, so it is called through reflection.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, iBeacon("B9407F30-F5F8-466E-AFF9-25556B57FE6D", 101, 2)));
        // -62 is the RSSI the result reports.
        ScanResult result = new ScanResult(adapter.getRemoteDevice("D4:5A:11:22:33:44"), record, -62, System.nanoTime());
        // The scanner's shadow keeps the callback the SDK registered with startScan; the result
        // goes to that callback, as the scanner would hand it over.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // Every registered callback gets the result, in case more than one scan is open.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }

        // The pushes the server holds are looked up by this device token.
        String token = UserPrefs.getRegId(RuntimeEnvironment.getApplication());
        String held = StandInTools.BEACONS + "/pushes?token=" + token;
        // The wait's result is not checked; the size assertion below fails if nothing arrived.
        StartApp.waitUntil(15000, () -> held(held).size() > 0);
        JsonArray pushes = StandInTools.held(held);
        assertEquals(1, pushes.size());
        JsonObject push = pushes.get(0).getAsJsonObject();
        assertEquals("101", push.get("major").getAsString());
        assertEquals("2", push.get("minor").getAsString());
        assertEquals("android", push.get("platform").getAsString());
        assertEquals("Service lane", push.get("title").getAsString());

        // The server's push reaches the device (the push stand-in hands it to the app's service),
        // which shows the beacon's message.
        Bundle data = new Bundle();
        // The data carries only the push id the server returned.
        data.putString("pushId", push.get("push_id").getAsString());
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after background work, so the looper runs until one
        // shows.
        StartApp.waitUntil(10000, () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(push.get("message").getAsString(), shadowOf(shown.get(0)).getContentTitle().toString());
        assertTrue(push.get("message").getAsString().startsWith("Checking in for service?"));
    }
}
