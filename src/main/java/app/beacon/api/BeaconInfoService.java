package app.beacon.api;

import retrofit.Callback;

/**
 * Cloud lookup of a beacon by "UUID:major:minor".
 */
public interface BeaconInfoService {
    /**
     * The result or the failure reaches the callback; nothing is returned.
     */
    void getBeaconInfo(String key, Callback callback);
}
