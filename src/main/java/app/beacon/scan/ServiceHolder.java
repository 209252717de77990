package app.beacon.scan;

import com.estimote.sdk.service.BeaconService;

import d.d.a.l0.scan.t;

/**
 * Pairs a BeaconService with a listener of type t; both references are fixed at construction.
 */
public class ServiceHolder {

  public final BeaconService service;
  public final t listener;

  public ServiceHolder(BeaconService service, t listener) {
    this.service = service;
    this.listener = listener;
  }
}
