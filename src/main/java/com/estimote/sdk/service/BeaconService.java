/*
 * Android Service that runs BLE scanning for bound clients. onCreate builds the scan thread, the
 * per-feature registries, the shared filter settings, a LollipopBleScanner and the ScanScheduler
 * that drives scan cycles. It also registers receivers for Bluetooth state and the scan alarm,
 * which onDestroy later removes. Client requests land in static helpers that edit j, h_2, i, k and
 * l, then call p to start scanning or r to stop it once g finds nothing left. Results and status
 * go out through stored Messengers, and a failed send is only logged.
 */
package com.estimote.sdk.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;

import com.estimote.sdk.service.internal.MonitoringResult;
import com.estimote.sdk.service.internal.ScanPeriodData;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.beacon.scan.BeaconScanCallback;
import app.beacon.scan.BluetoothStateReceiver;
import app.beacon.scan.PostingScanCallback;
import app.beacon.scan.ServiceHandler;
import app.beacon.scan.ServiceHolder;
import d.d.a.g0.e.EddystoneRegistry;
import d.d.a.j0.b.LocationRegistry;
import d.d.a.l0.scan.AlarmType;
import d.d.a.l0.scan.BeaconLookupHolder;
import d.d.a.l0.scan.BeaconTracker;
import d.d.a.l0.scan.EddystoneCache;
import d.d.a.l0.scan.EddystoneEidHolder;
import d.d.a.l0.scan.LollipopBleScanner;
import d.d.a.l0.scan.NearableRegistry;
import d.d.a.l0.scan.RangingRegion;
import d.d.a.l0.scan.RegionMonitor;
import d.d.a.l0.scan.ScanController;
import d.d.a.l0.scan.ScanMode;
import d.d.a.l0.scan.ScanScheduler;
import d.d.a.l0.scan.ScanTarget;
import d.d.a.l0.scan.ScanThread;
import d.d.a.l0.scan.signal.RssiFilter;
import d.d.a.l0.scan.signal.ScanFilterSettings;
import d.d.a.telemetry.store.TelemetryParser;
import d.d.a.telemetry.store.TelemetryStore;
import proximity.scan.RegionState;
import proximity.scan.internal.logging.BleLogger;

/**
 * The beacon scanning service. Clients bind to it and talk through Messengers: each request is run
 * on the scan thread by a MessageTask, and results go back to the replyTo messengers.
 */
public class BeaconService extends Service {

    /**
     * TimeUnit gives milliseconds: 1000 and 0 for the foreground periods, 5000 and 25000 for the
     * background ones.
     */
    public static final ScanPeriodData FOREGROUND_SCAN_PERIOD = new ScanPeriodData(TimeUnit.SECONDS.toMillis(1), 0);
    public static final ScanPeriodData BACKGROUND_SCAN_PERIOD = new ScanPeriodData(TimeUnit.SECONDS.toMillis(5), TimeUnit.SECONDS.toMillis(25));

    /** Scan thread that every task runs on. */
    public ScanThread n;
    public RssiFilter x;
    /** Packets seen in the current cycles. */
    public EddystoneCache e;
    /** Ranged and monitored regions. */
    public BeaconTracker j;
    public BeaconLookupHolder f;
    public EddystoneEidHolder g_2;
    /** Whether secure UUIDs are resolved. */
    public boolean y;
    public TelemetryParser B;
    public EddystoneRegistry h_2;
    public NearableRegistry i;
    public TelemetryStore k;
    public LocationRegistry l;
    /** Reply messengers: errors, Eddystone, nearables, telemetry, locations, scan status. */
    public Messenger o;
    public Messenger p;
    public Messenger q;
    public Messenger r;
    public Messenger s;
    public Messenger u;
    /** Foreground and background scan periods set by the clients. */
    public ScanPeriodData v = FOREGROUND_SCAN_PERIOD;
    public ScanPeriodData w = BACKGROUND_SCAN_PERIOD;
    /** Scan period in force. */
    public ScanPeriodData E = FOREGROUND_SCAN_PERIOD;
    /** Filter settings shared with the scanner. */
    public ScanFilterSettings A;
    /** The scanner. */
    public ScanTarget d_3;
    public ScanController controller;
    public ScanCycleRestarter c;
    public ScanCycleRestarter F;
    /** Whether scanning has started (and the scan-status listener was told). */
    public boolean C;
    /** Elapsed realtime at the end of the last scan cycle. */
    public Long D;
    public BluetoothStateReceiver bluetoothStateReceiver;
    public ScanAlarmBroadcastReceiver alarmReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread runs at background priority so scanning work yields to the UI.
        n = new ScanThread("BeaconServiceThread", Process.THREAD_PRIORITY_BACKGROUND);
        x = new RssiFilter(this);
        e = new EddystoneCache();
        j = new BeaconTracker();
        f = new BeaconLookupHolder();
        g_2 = new EddystoneEidHolder();
        B = new TelemetryParser();
        h_2 = new EddystoneRegistry();
        i = new NearableRegistry();
        k = new TelemetryStore();
        l = new LocationRegistry();
        A = new ScanFilterSettings();
        // One callback instance is handed to both the scanner and the scheduler, so results from
        // either path reach the same BeaconScanCallback through PostingScanCallback.
        PostingScanCallback callback = new PostingScanCallback(this, new BeaconScanCallback(this));
        d_3 = new LollipopBleScanner(this, E, callback);
        controller = new ScanScheduler(this, n, E, d_3, false, callback);
        // The scheduler starts out in foreground mode with the period in E.
        controller.updateScanPeriod(E, ScanMode.FOREGROUND);
        c = new ScanCycleRestarter(this, controller);
        // F and c refer to the same restarter.
        F = c;
        j.listener = new ServiceHolder(this, d_3);
        // The cache, the tracker and the controller start from the same period object, E.
        e.scanPeriod = E;
        j.scanPeriod = E;

        bluetoothStateReceiver = new BluetoothStateReceiver(this);
        // Bluetooth adapter state changes go to BluetoothStateReceiver.
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        alarmReceiver = new ScanAlarmBroadcastReceiver();
        // The receiver forwards alarms to this controller; until it is set, onReceive ignores
        // them.
        alarmReceiver.controller = controller;
        IntentFilter alarmFilter = new IntentFilter(ScanAlarmBroadcastReceiver.ACTION_SCAN_ALARM);
        // RECEIVER_NOT_EXPORTED exists from API 33 and stops broadcasts from other apps reaching
        // this receiver; older releases take the flagless overload.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(alarmReceiver, alarmFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alarmReceiver, alarmFilter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind creates a new handler and Messenger around this service.
        return new Messenger(new ServiceHandler(this, null)).getBinder();
    }

    @Override
    public void onDestroy() {
        // Both receivers were registered in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(bluetoothStateReceiver);
        unregisterReceiver(alarmReceiver);
        // The controller is reset before the scan thread's loop is quit.
        controller.reset();
        n.running = true;
        n.thread.quit();
        super.onDestroy();
    }

    /**
     * Scan-thread check done at the start of the scan callbacks.
     */
    public static void h(BeaconService service) {
        // Compares loopers and only logs on a mismatch; the callback carries on either way.
        if (Looper.myLooper() != service.n.thread.getLooper()) {
            BleLogger.warn("Scan callback not on the scan thread: " + Thread.currentThread().getName());
        }
    }

    /**
     * Tells each monitor that has just been entered, with the beacons seen in it.
     */
    public static void i(BeaconService service, List<RegionMonitor> enteredRegions) {
        for (RegionMonitor monitor : enteredRegions) {
            // Each monitor gets message 18 with a MonitoringResult under "monitoringResult", state
            // INSIDE and its beacons, sent to that monitor's own replyTo.
            Message message = Message.obtain(null, 18);
            message.getData().putParcelable("monitoringResult",
                    new MonitoringResult(monitor.region, RegionState.INSIDE, monitor.beacons));
            try {
                // A failed delivery to one client is logged, and the loop still reaches the
                // remaining monitors.
                monitor.replyTo.send(message);
            } catch (RemoteException ex) {
                BleLogger.error("Error while delivering monitoring result", ex);
            }
        }
    }

    /** Starts ranging a region (message 1). */
    public static void j(BeaconService service, RangingRegion rangingRegion) {
        // Remove-then-add leaves one entry for a region equal to one already present and puts the
        // newer object in its place.
        service.j.rangingRegions.remove(rangingRegion);
        service.j.rangingRegions.add(rangingRegion);
        service.j.notifyListener();
        // p starts scanning only if it is not running yet, so repeated requests do not restart it.
        service.p();
    }

    /** Stops ranging the region with this id (message 2). */
    public static void k(BeaconService service, String regionId) {
        // Removal goes through the iterator so the set can change while it is being walked; every
        // entry with this identifier is removed.
        Iterator<RangingRegion> iterator = service.j.rangingRegions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().region.identifier.equals(regionId)) {
                iterator.remove();
            }
        }
        service.j.notifyListener();
        // r stops scanning only when no region or listener is left.
        service.r();
    }

    /** Starts monitoring a region (message 4). */
    public static void l(BeaconService service, RegionMonitor regionMonitor) {
        service.j.monitoredRegions.remove(regionMonitor);
        service.j.monitoredRegions.add(regionMonitor);
        service.j.notifyListener();
        service.p();
    }

    /** Stops monitoring the region with this id (message 5). */
    public static void m(BeaconService service, String regionId) {
        Iterator<RegionMonitor> iterator = service.j.monitoredRegions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().region.identifier.equals(regionId)) {
                iterator.remove();
            }
        }
        service.j.notifyListener();
        service.r();
    }

    /** Stops Eddystone discovery for a listener (message 8). */
    public static void a(BeaconService service, String listenerId) {
        service.h_2.items.remove(listenerId);
        // The Eddystone flag is cleared and the settings are pushed to the scanner only when the
        // last listener leaves.
        if (service.h_2.items.isEmpty()) {
            service.A.eddystoneScan = false;
            service.d_3.onRequestUpdate(service.A);
        }
        service.r();
    }

    /** Stops nearable discovery for a listener (message 11). */
    public static void b(BeaconService service, String listenerId) {
        service.i.items.remove(listenerId);
        if (service.i.items.isEmpty()) {
            service.A.manufacturerDataScan = false;
            service.d_3.onRequestUpdate(service.A);
        }
        service.r();
    }

    /** Stops telemetry discovery for a listener (message 14). */
    public static void c(BeaconService service, String listenerId) {
        service.k.entries.remove(listenerId);
        if (service.k.entries.isEmpty()) {
            service.A.secondaryServiceUuidScan = false;
            service.d_3.onRequestUpdate(service.A);
        }
        service.r();
    }

    /** Stops location discovery for a listener (message 17). */
    public static void d(BeaconService service, String listenerId) {
        service.l.items.remove(listenerId);
        if (service.l.items.isEmpty()) {
            service.A.tertiaryServiceUuidScan = false;
            service.d_3.onRequestUpdate(service.A);
        }
        service.r();
    }

    /** Reports an error to the error listener (message 20). */
    public static void e(BeaconService service, int errorCode) {
        // With no error listener set, the error is dropped.
        if (service.o == null) {
            return;
        }
        Message message = Message.obtain(null, 20);
        Bundle data = new Bundle();
        // The code travels in the bundle under "errorId".
        data.putInt("errorId", errorCode);
        message.setData(data);
        try {
            service.o.send(message);
        } catch (RemoteException ex) {
            BleLogger.error("Error while reporting error " + errorCode, ex);
        }
    }

    /** Stops scanning and tells the scan-status listener (message 24). */
    public static void f(BeaconService service) {
        // The controller is stopped every time, but status 24 is sent only if a start was
        // reported, so listeners see one stop per start.
        service.controller.stop();
        if (service.C) {
            service.C = false;
            service.sendScanStatus(24);
        }
    }

    /** Whether any region or listener needs scanning. */
    public static boolean g(BeaconService service) {
        // True if any of the six collections has an entry; r and p use it as the single test for
        // whether scanning is needed.
        return !service.j.rangingRegions.isEmpty() || !service.j.monitoredRegions.isEmpty()
                || !service.h_2.items.isEmpty() || !service.i.items.isEmpty()
                || !service.k.entries.isEmpty() || !service.l.items.isEmpty();
    }

    /**
     * Scan-thread check done before a discovery listener is added.
     */
    public void n() {
        h(this);
    }

    /**
     * Starts scanning when something needs it and it is not running yet.
     */
    public void p() {
        if (!g(this)) {
            return;
        }
        // start() is called even when C is already true; status 23 goes out only the first time
        // start succeeds.
        if (controller.start() && !C) {
            C = true;
            sendScanStatus(23);
        }
    }

    /**
     * Called when the regions change: stops scanning when nothing needs it any more.
     */
    public void r() {
        if (!g(this)) {
            f(this);
        }
    }

    public void sendScanStatus(int what) {
        // The scan-status listener is optional; without it, status changes are not sent.
        if (u == null) {
            return;
        }
        try {
            u.send(Message.obtain(null, what));
        } catch (RemoteException ex) {
            BleLogger.error("Unable to send scan status message to listener", ex);
        }
    }

    /**
     * Backup alarm of the scan cycles: a() cancels it, b() sets it; when it goes off the controller
     * gets a SYSTEM_ALARM.
     */
    public static class ScanAlarmBroadcastReceiver extends BroadcastReceiver {

        public static final String ACTION_SCAN_ALARM = "com.estimote.sdk.service.action.SCAN_ALARM";

        public ScanController controller;

        public static PendingIntent pendingIntent(Context context) {
            // setPackage keeps the broadcast inside this app. Because the request code (0) and
            // intent are the same each time, cancelAlarm matches the PendingIntent that setAlarm
            // registered, and FLAG_UPDATE_CURRENT reuses it.
            Intent intent = new Intent(ACTION_SCAN_ALARM).setPackage(context.getPackageName());
            return PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        public static void cancelAlarm(Context context) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent(context));
        }

        public static void setAlarm(Context context, long delayMillis) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Elapsed realtime counts time asleep and the WAKEUP type wakes the device; set()
            // registers a one-shot alarm that the platform may deliver late on newer releases.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis,
                    pendingIntent(context));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action check keeps other intents from triggering a cycle, and the null check
            // covers a receiver whose controller was never set.
            if (controller != null && ACTION_SCAN_ALARM.equals(intent.getAction())) {
                controller.onAlarm(AlarmType.SYSTEM_ALARM);
            }
        }
    }
}
