package d.d.a.l0.scan;

import android.os.Messenger;

import com.estimote.sdk.Region;

/**
 * Monitored region that remembers when a beacon within it was last seen.
 */
public class RegionMonitor extends RangingRegion {

    /**
     * Time of the last sighting of any beacon within this region.
     * Initialized with -1, which doesn't give any information about last sighting.
     */
    public long lastSeen = -1;

    public boolean pending;

    /**
     * Creates an object to monitoring a region.
     *
     * @param region To be used by the service to identify the region.
     * @param reply  Receives events for the region.
     */
    public RegionMonitor(Region region, Messenger reply) {
        super(region, reply);
    }

    /**
     * @param now             Current time
     * @param intervalWithin Interval time during which the region will be considered as being.
     * @return Whether a beacon was seen and the last sighting is less than {@code intervalWithin} ago.
     */
    public boolean isWithin(long now, long intervalWithin) {
        // Returns false while nothing has been seen yet; for example, with lastSeen at 1000, now
        // at 1500 and an interval of 600, the result is true.
        return lastSeen != -1 && now - lastSeen < intervalWithin;
    }
}
