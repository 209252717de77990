/*
 * Pairs a Region with the Messenger that asked for ranging and the beacons last found inside it.
 * updateBeacons refills the list from a batch of sightings, sortedBeacons orders it nearest first,
 * and equality rests on the region alone.
 */
package d.d.a.l0.scan;

import android.os.Messenger;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import proximity.scan.BeaconParser;

/**
 * A region being ranged, with the beacons currently matching it.
 */
public class RangingRegion {

    public static final Comparator BY_DISTANCE = new DistanceComparator();

    public final Region region;
    public final Messenger replyTo;
    public final List beacons;

    public RangingRegion(Region region, Messenger replyTo) {
        this.region = region;
        this.replyTo = replyTo;
        beacons = new ArrayList();
    }

    /**
     * Sorts the internal list in place and returns that list, not a copy.
     */
    public final Collection sortedBeacons() {
        Collections.sort(beacons, BY_DISTANCE);
        return beacons;
    }

    /**
     * Clears first, so beacons from earlier batches that are absent now are dropped.
     */
    public final void updateBeacons(Collection beacons) {
        this.beacons.clear();
        for (Beacon beacon : (Collection<Beacon>) beacons) {
            if (BeaconParser.matchesRegion(beacon, region)) {
                this.beacons.add(beacon);
            }
        }
    }

    /**
     * Ignores replyTo and beacons, so a hash set keeps at most one entry per region; two null
     * regions compare equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        RangingRegion that = (RangingRegion) obj;
        Region region = this.region;
        return (region != null ? !region.equals(that.region) : that.region != null) ? false : true;
    }

    public int hashCode() {
        Region region = this.region;
        return region != null ? region.hashCode() : 0;
    }

}
