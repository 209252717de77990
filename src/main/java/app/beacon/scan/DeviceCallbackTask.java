/*
 * Holds the arguments of one device-found event so it can be replayed later on the service's
 * handler thread. run passes them unchanged to the delegate of the PostingScanCallback that
 * created it.
 */
package app.beacon.scan;

import android.bluetooth.BluetoothDevice;

public class DeviceCallbackTask implements Runnable {

  public final PostingScanCallback callback;
  public final BluetoothDevice device;
  public final int rssi;
  public final app.beacon.sdk.bluetooth.le.ScanRecord2 scanRecord;
  public final long scanTimeMillis;

  public DeviceCallbackTask(PostingScanCallback callback, BluetoothDevice device,
      int rssi, app.beacon.sdk.bluetooth.le.ScanRecord2 scanRecord, long scanTimeMillis) {

    this.callback = callback;
    this.device = device;
    this.rssi = rssi;
    this.scanRecord = scanRecord;
    this.scanTimeMillis = scanTimeMillis;
  }

  @Override public void run() {
    callback.delegate.onDeviceFound(device, rssi, scanRecord, scanTimeMillis);
  }
}
