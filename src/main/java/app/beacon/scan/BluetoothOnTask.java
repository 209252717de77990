/*
 * Runnable posted by BluetoothStateReceiver when the adapter turns on. It logs and calls the
 * service's p method only when BeaconService.g returns true.
 */
package app.beacon.scan;

import com.estimote.sdk.service.BeaconService;

import proximity.scan.internal.logging.BleLogger;

public class BluetoothOnTask implements Runnable {

  public final BluetoothStateReceiver receiver;

  public BluetoothOnTask(BluetoothStateReceiver receiver) {
    this.receiver = receiver;
  }

  @Override public void run() {
    if (BeaconService.g(receiver.service)) {
      BleLogger.info("Bluetooth is ON: resuming scanning");
      receiver.service.p();
    }
  }
}
