/*
 * Carries the callback and scan timestamp alongside an Eddystone EID lookup request.
 */
package app.beacon.scan;

public class EddystoneCallbackArgs {
  public final BeaconScanCallback callback;
  public final long timestamp;

  public EddystoneCallbackArgs(BeaconScanCallback callback, long timestamp) {
    this.callback = callback;
    this.timestamp = timestamp;
  }
}
