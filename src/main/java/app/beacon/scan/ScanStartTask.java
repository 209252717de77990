package app.beacon.scan;

import com.estimote.sdk.service.BeaconService;

/**
 * Runnable that starts the scan cycles through the service when run, so the call can be posted
 * to a handler.
 */
public class ScanStartTask implements Runnable {

  public final BeaconService service;

  public ScanStartTask(BeaconService service) {
    this.service = service;
  }

  @Override public void run() {
    service.c.start();
  }
}
