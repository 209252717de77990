package app.beacon.api.codec;

public interface MacTelemetryApi {

    /**
     * The gateway MAC is passed as a path segment; the callback receives the result.
     */
    void sendTelemetry(
            @d.d.a.k0.f.a.d1.m("MAC") String gatewayMac,
            d.d.a.k0.f.a.a_2 callback);
}
