package app.beacon.sdk.util.support;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The UUID of beacons that advertise as the named "estimote" device, and the secure UUIDs that
 * are resolved through the cloud (none are registered unless the SDK is given credentials).
 */
public class BeaconFilterRegistry {

    public static final UUID ESTIMOTE_PROXIMITY_UUID = UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D");

    /**
     * This is a shared static set that starts empty; being a HashSet, it holds each UUID once.
     */
    public static final Set<UUID> uuids = new HashSet<>();
}
