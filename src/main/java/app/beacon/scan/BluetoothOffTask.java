/*
 * Runnable posted by BluetoothStateReceiver when the adapter turns off. When run, it logs and
 * calls BeaconService.f on the receiver's service.
 */
package app.beacon.scan;

import com.estimote.sdk.service.BeaconService;

import proximity.scan.internal.logging.BleLogger;

public class BluetoothOffTask implements Runnable {

  public final BluetoothStateReceiver receiver;

  public BluetoothOffTask(BluetoothStateReceiver receiver) {
    this.receiver = receiver;
  }

  @Override public void run() {
    BleLogger.info("Bluetooth is OFF: stopping scanning");
    BeaconService.f(receiver.service);
  }
}
