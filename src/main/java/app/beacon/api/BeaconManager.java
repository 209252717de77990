/*
 * Holds a static shared manager and a MAC telemetry API; the constructor first builds
 * BeaconClient's Gson adapter registry.
 */
package app.beacon.api;

import android.content.Context;

import app.beacon.api.codec.BeaconClient;
import app.beacon.api.codec.MacTelemetryApi;

public class BeaconManager {

    public static BeaconManager instance;
    public MacTelemetryApi macApi;

    public BeaconManager(Context context) {
        BeaconClient.buildAdapterRegistry();
        throw null;
    }
}
