/*
 * Drives BLE scanning through BluetoothLeScanner. start hands the current filter list and settings
 * to startScan, and a LollipopScanCallback carries results to the ScanCallback2. That callback
 * also writes back this object's scanning, error, filter and batch-time state. Filter and scan
 * period changes rebuild that state and restart a running scan so the changes take effect.
 */
package d.d.a.l0.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.estimote.sdk.service.internal.ScanPeriodData;

import d.d.a.config.FeatureFlags;
import proximity.scan.internal.logging.BleLogger;
import d.d.a.l0.scan.signal.ScanFilterSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Scanner using the {@link BluetoothLeScanner} API introduced in API 21.
 */
@TargetApi(21)
public class LollipopBleScanner implements ScanTarget {

    /**
     * Error code on which LollipopScanCallback drops the filters instead of reporting an error.
     */
    public static final int SCAN_FILTER_OFFLOAD_UNSUPPORTED = -99;

    public final BluetoothAdapter adapter;
    public final ScanCallback2 callback;

    /**
     * Filters handed to startScan; an empty list scans without filtering. Rebuilt by
     * onRequestUpdate and cleared by the callback.
     */
    public final List filters = new ArrayList();
    public final ScanSettings.Builder settingsBuilder;

    public final ScanCallback scanCallback;

    public final Context context;

    /**
     * May be null; start fetches it again from the adapter.
     */
    public BluetoothLeScanner leScanner;
    public ScanPeriodData scanPeriods;

    public Integer lastErrorCode; // prevents spam from scan failed error

    public boolean scanning;
    public boolean batchingSupported;
    /**
     * Once set, onRequestUpdate no longer installs filters.
     */
    public boolean filterUnsupported;
    public long lastBatchTime;

    public LollipopBleScanner(Context context, ScanPeriodData scanPeriods, ScanCallback2 callback) {
        app.analytics.AppUtils.checkNotNull(context, "context == null");
        this.context = context;

        app.analytics.AppUtils.checkNotNull(callback, "callback == null");
        this.callback = callback;

        // On devices without BLE the final fields are left null and batching stays false, so start
        // always returns false.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            BleLogger.info("No Bluetooth LE on this device.");
            adapter = null;
            leScanner = null;
            scanCallback = null;
            settingsBuilder = null;
            return;
        }

        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();

        if (adapter != null) {
            try {
                // Batching needs hardware support, the feature flag turned off, and a device
                // outside one manufacturer's model prefix. A NullPointerException from the adapter
                // counts as unsupported.
                batchingSupported = adapter.isOffloadedScanBatchingSupported() && !FeatureFlags.DISABLE_BATCH_SCANNING
                        .isEnabled(context) && !("samsung".compareToIgnoreCase(Build.MANUFACTURER) == 0 &&
                        Build.MODEL.toLowerCase().startsWith("sm-g"));
            } catch (NullPointerException e) {
                batchingSupported = false;
            }
            leScanner = adapter.getBluetoothLeScanner();
        } else {
            batchingSupported = false;
        }

        settingsBuilder = new ScanSettings.Builder();

        // The initial settings use forced mode, which gives SCAN_MODE_BALANCED; because scanning
        // is still false, no restart happens.
        onScanPeriodChanged(scanPeriods, true, false);

        scanCallback = new LollipopScanCallback(this);
    }

    @Override
    public void onRequestUpdate(ScanFilterSettings filterSettings) {
        if (adapter == null || isBluetoothUnavailable()) {
            return;
        }

        // Filters are installed only when filtering is offloaded, the flag is off and no earlier
        // filter failure occurred; otherwise the current list is kept.
        if (!adapter.isOffloadedFilteringSupported()) {
            return;
        } else if (FeatureFlags.DISABLE_HARDWARE_FILTERING.isEnabled(context)) {
            return;
        } else if (filterUnsupported) {
            return;
        }

        // No hardware filtering on some Motorola models
        String androidManufacturer = android.os.Build.MANUFACTURER;
        String deviceModel = android.os.Build.MODEL;
        if ("motorola".compareToIgnoreCase(androidManufacturer) == 0 && (deviceModel.toLowerCase().startsWith
                ("motoe") || deviceModel.toLowerCase().startsWith("xt1526") || deviceModel.toLowerCase()
                .startsWith("xt1021") || deviceModel.toLowerCase().startsWith("xt0000"))) {
            return;
        }

        // nor on some Samsung models
        if ("samsung".compareToIgnoreCase(androidManufacturer) == 0 && deviceModel.toLowerCase().startsWith("sm-g90")) {
            return;
        }

        // New filters only take effect through startScan, hence the restart of a running scan.
        filters.clear();
        filters.addAll(ScanFilterFactory.buildFilters(filterSettings));
        filters.size();
        restartIfScanning();
    }

    @Override
    public void onReset() {
        stop();
    }

    @Override
    public void onScanPeriodChanged(ScanPeriodData scanPeriods, boolean forced, boolean lowPowerMode) {
        this.scanPeriods = scanPeriods;
        if (settingsBuilder == null) {
            return;
        }

        // With batching and no low-power mode, results are held for up to the scan period; for
        // example, a 5000 ms period gives 5000 ms batches through onBatchScanResults. A delay of 0
        // delivers each result through onScanResult.
        if (batchingSupported && !lowPowerMode) {
            settingsBuilder.setReportDelay(scanPeriods.scanPeriodMillis);
        } else {
            settingsBuilder.setReportDelay(0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settingsBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }

        settingsBuilder.setScanMode(forced ? ScanSettings.SCAN_MODE_BALANCED : ScanSettings
                .SCAN_MODE_LOW_LATENCY);

        restartIfScanning();
    }

    @Override
    public synchronized boolean start() {
        if (scanning) {
            return false;
        }

        if (adapter == null) {
            return false;
        }

        if (isBluetoothUnavailable()) {
            return false;
        }

        if (leScanner == null) {
            leScanner = adapter.getBluetoothLeScanner();
        }

        if (leScanner == null) {
            return false;
        }
        try {
            // Clearing the last error lets this new scan report its first failure, even if it
            // repeats the previous code.
            lastErrorCode = null;
            leScanner.startScan(filters, settingsBuilder.build(), scanCallback);
        } catch (Exception e) {
            BleLogger.error("Bluetooth is off, not starting scanning", e);
            callback.onScanError(-1);
            return false;
        }
        scanning = true;
        return true;
    }

    @Override
    public synchronized void stop() {
        try {
            if (scanning && leScanner != null && adapter != null && !isBluetoothUnavailable() && adapter.getState()
                    == BluetoothAdapter.STATE_ON) {
                if (batchingSupported) {
                    // Flushing first delivers sightings held back by the report delay before the
                    // scan stops.
                    leScanner.flushPendingScanResults(scanCallback);
                }
                leScanner.stopScan(scanCallback);
            }
        } catch (Exception e) {
            // BluetoothAdapter can throw exception on some devices
            BleLogger.warn("BluetoothAdapter throws unexpected exception", e);
        }
        // Cleared even when stopping threw, so a later start is not refused.
        scanning = false;
    }

    public final boolean isBluetoothUnavailable() {
        boolean unavailable = false;
        try {
            // Any exception from the adapter is swallowed, and the method then reports Bluetooth
            // as available.
            unavailable = adapter == null || !adapter.isEnabled() || adapter.getState() != BluetoothAdapter
                    .STATE_ON;
        } catch (Exception ignored) {
        }
        return unavailable;
    }

    public final void restartIfScanning() {
        // No-op when idle; stop clears the flag, so the following start really restarts with the
        // current filters and settings.
        if (scanning) {
            stop();
            start();
        }
    }

}
