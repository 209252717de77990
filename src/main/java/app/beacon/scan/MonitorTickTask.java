package app.beacon.scan;

import com.estimote.sdk.service.BeaconService;

/**
 * Runnable that restarts the scan cycles through the service when run; posted when scan cycles
 * stall.
 */
public class MonitorTickTask implements Runnable {
  public final BeaconService service;

  public MonitorTickTask(BeaconService service) {
    this.service = service;
  }

  @Override public void run() {
    service.F.restart();
  }
}
