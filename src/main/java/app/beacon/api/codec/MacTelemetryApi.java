/*
 * Telemetry API whose gateway MAC string fills the {MAC} path placeholder.
 */
package app.beacon.api.codec;

public interface MacTelemetryApi {

    void sendTelemetry(
            @retrofit.http.Path("MAC") String gatewayMac,
            retrofit.Callback callback);
}
