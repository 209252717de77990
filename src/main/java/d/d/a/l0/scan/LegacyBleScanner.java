/*
 * Drives BLE scanning through the pre-Lollipop adapter API. start and stop toggle a single
 * LeScanCallback, whose sightings go to the ScanCallback2 given at construction. Filter updates
 * and scan period changes have no effect here, and reset just stops scanning.
 */
package d.d.a.l0.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.estimote.sdk.service.internal.ScanPeriodData;

import proximity.scan.internal.logging.BleLogger;
import d.d.a.l0.scan.signal.ScanFilterSettings;

/**
 * Scanner using the pre-Lollipop {@link BluetoothAdapter#startLeScan} API.
 */
@TargetApi(18)
public class LegacyBleScanner implements ScanTarget {

    public final BluetoothAdapter adapter;
    public final ScanCallback2 callback;
    public final BluetoothAdapter.LeScanCallback leCallback;

    /**
     * Set only after startLeScan succeeds and cleared by stop; start refuses while it is true.
     */
    public boolean scanning;

    public LegacyBleScanner(Context context, ScanCallback2 callback) {
        app.analytics.AppUtils.checkNotNull(context, "context == null");
        app.analytics.AppUtils.checkNotNull(callback, "callback == null");
        this.callback = callback;

        // Without BLE support or a BluetoothManager, both adapter and leCallback stay null, and
        // start then always returns false.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                adapter = manager.getAdapter();
                leCallback = new LeScanAdapterCallback(this, null);
            } else {
                adapter = null;
                leCallback = null;
            }
        } else {
            adapter = null;
            leCallback = null;
        }
    }

    @Override
    public void onRequestUpdate(ScanFilterSettings filterSettings) {

    }

    @Override
    public void onScanPeriodChanged(ScanPeriodData scanPeriods, boolean forceDefaultScanningMode, boolean lowPowerMode) {

    }

    @Override
    public void onReset() {
        stop();
    }

    @Override
    public boolean start() {
        // A second start while already scanning returns false instead of registering the callback
        // twice.
        if (scanning) {
            return false;
        }

        if (adapter == null) {
            return false;
        }

        // The adapter must be both in the ON state and enabled; if either check fails, start just
        // returns false without reporting an error.
        if (adapter.getState() != BluetoothAdapter.STATE_ON) {
            return false;
        }

        if (!adapter.isEnabled()) {
            return false;
        }

        // Only a rejected startLeScan call is reported to the callback, with error code -1.
        if (!adapter.startLeScan(leCallback)) {
            Log.wtf("EstimoteSDK", BleLogger.prefix() + "Bluetooth adapter did not start le scan");
            callback.onScanError(-1);
            return false;
        }
        scanning = true;
        return true;
    }

    @Override
    public void stop() {
        try {
            // The flag is cleared before stopLeScan, so the next start is not refused even if the
            // adapter throws.
            scanning = false;
            if (adapter != null) {
                adapter.stopLeScan(leCallback);
            }
        } catch (Exception e) {
            // BluetoothAdapter can throw exception on some devices
            BleLogger.warn("BluetoothAdapter throws unexpected exception", e);
        }
    }
}
