/*
 * Carries the callback and scan timestamp alongside a secure-UUID beacon lookup request.
 */
package app.beacon.scan;

public class BeaconCallbackArgs {
  public final BeaconScanCallback callback;
  public final long timestamp;

  public BeaconCallbackArgs(BeaconScanCallback callback, long timestamp) {
    this.callback = callback;
    this.timestamp = timestamp;
  }
}
