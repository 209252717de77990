package app.beacon.scan;

import com.estimote.sdk.service.BeaconService;

import proximity.scan.internal.logging.BleLogger;

/**
 * Posted when the adapter turns off; logs and stops scanning through BeaconService.f.
 */
public class BluetoothOffTask implements Runnable {

  public final BluetoothStateReceiver actualizator;

  public BluetoothOffTask(BluetoothStateReceiver actualizator) {
    this.actualizator = actualizator;
  }

  @Override public void run() {
    BleLogger.info("Bluetooth is OFF: stopping scanning");
    BeaconService.f(actualizator.service);
  }
}
