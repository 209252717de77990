/*
 * TelemetryCallback that does nothing on success and, on failure, logs the error message through
 * BleLogger.
 */
package app.beacon.api.codec;

import app.beacon.api.TelemetryCallback;
import app.beacon.error.HttpError;
import proximity.scan.internal.logging.BleLogger;

public class LoggingTelemetryCallback implements TelemetryCallback {

    public LoggingTelemetryCallback(BeaconClient client) {
    }

    @Override
    public void onSuccess(Object response) {    }

    @Override
    public void onFailure(HttpError error) {
        BleLogger.error("Unable to send telemetry data " + error.getMessage());
    }
}
