/*
 * Declares a class that implements DeviceScanCallback and adds no members.
 */
package app.connection.scanner;

import app.bluetooth.scan.DeviceScanCallback;

public class ScannedBluetoothDevice implements DeviceScanCallback {
}
