/*
 * Callback for found devices with RSSI, scan record and timestamp, for scan completion and for
 * error codes.
 */
package d.d.a.l0.scan;

import android.bluetooth.BluetoothDevice;

import app.beacon.sdk.bluetooth.le.ScanRecord2;

public interface ScanCallback2 {

    void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, ScanRecord2 scanRecord2, long timestamp);

    void onScanComplete();

    void onScanError(int errorCode);
}
