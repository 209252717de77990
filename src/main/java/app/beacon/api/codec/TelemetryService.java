package app.beacon.api.codec;

import com.google.gson.JsonElement;

/**
 * Uploads a prebuilt JSON tree; the header declares the body as UTF-8 JSON.
 */
public interface TelemetryService {

    /**
     * Uploads telemetry data as JSON.
     *
     * @param callback - callback method
     */
    @retrofit.http.Headers({"Content-type: application/json; charset=utf-8"})
    void upload(@retrofit.http.Body JsonElement request,
                retrofit.Callback callback);
}
