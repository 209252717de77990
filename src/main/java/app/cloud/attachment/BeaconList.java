package app.cloud.attachment;

import java.util.List;

import d.d.a.k0.c.a.a.a.l0.b_2;

/**
 * Wrapper for a "beacons" list.
 */
public class BeaconList {
    @b_2("beacons")
    public List beacons;
}
