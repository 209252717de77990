package app.beacon.api.codec;

import d.d.a.k0.c.a.a.a.v;

/**
 * Uploads a prebuilt JSON tree; the header declares the body as UTF-8 JSON.
 */
public interface TelemetryService {

    /**
     * Uploads telemetry data as JSON.
     *
     * @param callback - callback method
     */
    @d.d.a.k0.f.a.d1.i({"Content-type: application/json; charset=utf-8"})
    void upload(@d.d.a.k0.f.a.d1.a_2 v request,
                d.d.a.k0.f.a.a_2 callback);
}
