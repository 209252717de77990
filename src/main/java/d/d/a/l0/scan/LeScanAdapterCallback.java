/*
 * Bridges the pre-Lollipop LeScanCallback to the scanner's ScanCallback2, parsing the raw
 * advertisement bytes into a ScanRecord2.
 */
package d.d.a.l0.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;

import app.beacon.sdk.bluetooth.le.ScanRecord2;

public class LeScanAdapterCallback implements BluetoothAdapter.LeScanCallback {

    public final LegacyBleScanner scanner;

    /**
     * The PlaceholderToken argument is ignored.
     */
    public LeScanAdapterCallback(LegacyBleScanner scanner, PlaceholderToken placeholderToken) {
        this.scanner = scanner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecordData) {
        // The timestamp is taken on arrival from SystemClock.elapsedRealtime, in milliseconds
        // since boot.
        scanner.callback.onDeviceFound(
                device,
                rssi,
                ScanRecord2.parse(scanRecordData),
                SystemClock.elapsedRealtime());
    }

}
