package app.bluetooth.scan;

/**
 * Marker for the objects a device scan reports.
 */
public interface DeviceScanCallback {
}
