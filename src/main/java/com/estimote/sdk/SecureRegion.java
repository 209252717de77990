package com.estimote.sdk;

import java.util.UUID;

/**
 * A region whose beacons broadcast a rotating secure UUID, resolved through the cloud.
 */
public class SecureRegion extends Region {

    /**
     * Adds no fields, but it is never equal to a Region holding the same values.
     */
    public SecureRegion(String identifier, UUID proximityUUID, Integer major, Integer minor) {
        super(identifier, proximityUUID, major, minor);
    }
}
