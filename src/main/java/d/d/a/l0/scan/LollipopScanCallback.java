/*
 * Single results and batched results both reach the scanner's ScanCallback2 as device, RSSI,
 * parsed record and a millisecond timestamp. Scan failures update the scanner's fields and are
 * reported at most once per repeated error code.
 */
package d.d.a.l0.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import proximity.scan.internal.logging.BleLogger;
import app.beacon.sdk.bluetooth.le.ScanRecord2;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Forwards Lollipop scan results and failures to the owning {@link LollipopBleScanner}.
 */
public class LollipopScanCallback extends ScanCallback {

    public final LollipopBleScanner scanner;

    public LollipopScanCallback(LollipopBleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // getTimestampNanos counts from boot, so 12,345,000,000 ns becomes 12345 ms, on the same
        // scale as elapsedRealtime.
        scanner.callback.onDeviceFound(
                result.getDevice(),
                result.getRssi(),
                ScanRecord2.parse(result.getScanRecord().getBytes()),
                TimeUnit.NANOSECONDS.toMillis(result.getTimestampNanos()));
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Records when the batch arrived, in elapsed-realtime milliseconds.
        scanner.lastBatchTime = SystemClock.elapsedRealtime();
        for (ScanResult result : results) {
            scanner.callback.onDeviceFound(
                    result.getDevice(),
                    result.getRssi(),
                    ScanRecord2.parse(result.getScanRecord().getBytes()),
                    TimeUnit.NANOSECONDS.toMillis(result.getTimestampNanos()));
        }
        // An empty batch does not signal a completed scan.
        if (!results.isEmpty()) {
            scanner.callback.onScanComplete();
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Any failure marks the scanner stopped.
        scanner.scanning = false;
        // A code equal to the last one is dropped, so two failures with code 2 report once; start
        // clears lastErrorCode.
        if (scanner.lastErrorCode != null && scanner.lastErrorCode == errorCode) {
            return;
        }
        scanner.lastErrorCode = errorCode;

        BleLogger.report(String.format("Unable to start BLE scanning. Error code %d", errorCode));
        if (errorCode == LollipopBleScanner.SCAN_FILTER_OFFLOAD_UNSUPPORTED) {
            // The filter failure blocks further filter installs and empties the list instead of
            // reporting error -1.
            scanner.filterUnsupported = true;
            scanner.filters.clear();
            scanner.restartIfScanning();
        } else {
            scanner.callback.onScanError(-1);
        }
    }
}
