/*
 * Lets callers begin scanning through the BeaconService, or stop the ScanController, set the
 * service's C back to false and then begin again.
 */
package com.estimote.sdk.service;

import d.d.a.l0.scan.ScanController;

/**
 * Starts or restarts the scan cycles of the service's controller.
 */
public class ScanCycleRestarter {

    public final BeaconService service;
    public final ScanController controller;

    public ScanCycleRestarter(BeaconService service, ScanController controller) {
        this.service = service;
        this.controller = controller;
    }

    public void start() {
        service.p();
    }

    /**
     * Used when no cycle has completed for a while: stops the scanner and starts it again.
     */
    public void restart() {
        // Apart from these two steps before it, restart makes the same p() call as start.
        controller.stop();
        service.C = false;
        service.p();
    }
}
