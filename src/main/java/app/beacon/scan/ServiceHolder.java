/*
 * Holds a beacon service and a ScanTarget listener in final fields set once by the constructor.
 */
package app.beacon.scan;

import com.estimote.sdk.service.BeaconService;

import d.d.a.l0.scan.ScanTarget;

public class ServiceHolder {

  public final BeaconService service;
  public final ScanTarget listener;

  public ServiceHolder(BeaconService service, ScanTarget listener) {
    this.service = service;
    this.listener = listener;
  }
}
