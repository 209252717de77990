/*
 * Holds the monitored and ranged regions and matches sighted beacons against the monitored ones. A
 * monitor is reported only on the call where its pending flag turns on. trackBeacons wraps up to
 * one plain and one secure beacon and hands them to findEnteredRegions. That method uses
 * regionsMatching to pair plain beacons with non-secure regions and secure beacons with
 * SecureRegion ones. notifyListener pushes the full region list into the listener's shared scan
 * settings.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.SecureRegion;
import com.estimote.sdk.service.internal.ScanPeriodData;

import app.beacon.scan.ServiceHolder;
import d.d.a.l0.scan.signal.ScanFilterSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import proximity.scan.BeaconParser;

/**
 * Tracks monitored and ranged regions and reports which regions new beacons enter.
 */
public class BeaconTracker {

    /**
     * 20000 ms; also the starting value of timeout.
     */
    public static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(20);
    public final Set<RangingRegion> rangingRegions;
    public final Set<RegionMonitor> monitoredRegions;
    public long timeout = DEFAULT_TIMEOUT;
    public ScanPeriodData scanPeriod = new ScanPeriodData(DEFAULT_TIMEOUT, 30000);
    public ServiceHolder listener;

    public BeaconTracker() {
        rangingRegions = new HashSet<>();
        monitoredRegions = new HashSet<>();
    }

    /**
     * Each matched monitor gets the whole beacon collection through updateBeacons and has lastSeen
     * set to currentTime, but it enters the result only if pending was false. Example: two beacons
     * that both match a non-pending region R add R once, since the first sets pending.
     */
    public final List findEnteredRegions(Collection beacons, Collection secureBeacons, long currentTime) {
        List entered = new ArrayList();
        Iterator<Beacon> monitorsMatchingBeacon = beacons.iterator();
        while (monitorsMatchingBeacon.hasNext()) {
            for (RegionMonitor next : (List<RegionMonitor>) regionsMatching(monitorsMatchingBeacon.next(), false)) {
                next.updateBeacons(beacons);
                next.lastSeen = currentTime;
                if (!next.pending) {
                    next.pending = true;
                    entered.add(next);
                }
            }
        }
        Iterator<Beacon> monitorsMatchingBeacon2 = secureBeacons.iterator();
        while (monitorsMatchingBeacon2.hasNext()) {
            for (RegionMonitor next2 : (List<RegionMonitor>) regionsMatching(monitorsMatchingBeacon2.next(), true)) {
                next2.updateBeacons(secureBeacons);
                next2.lastSeen = currentTime;
                if (!next2.pending) {
                    next2.pending = true;
                    entered.add(next2);
                }
            }
        }
        return entered;
    }

    public boolean hasExpiredRegion(long now) {
        // The window is the larger of timeout and the scan period length; for example, timeout
        // 20000 and scanPeriodMillis 30000 give 30000. The result is true as soon as one monitor
        // passes isWithin, and an empty set gives false.
        long durationMs = Math.max(this.timeout, this.scanPeriod.scanPeriodMillis);
        for (RegionMonitor region : this.monitoredRegions) {
            if (region.isWithin(now, durationMs)) {
                return true;
            }
        }
        return false;
    }

    public final List regionsMatching(Beacon beacon, boolean secure) {
        List matching = new ArrayList();
        for (RegionMonitor next : this.monitoredRegions) {
            if (BeaconParser.matchesRegion(beacon, next.region)) {
                // XOR keeps a monitor only when being a SecureRegion matches the secure argument:
                // with secure false, a SecureRegion gives true ^ false and is skipped.
                if (next.region instanceof SecureRegion ^ secure) {
                    continue;
                } else {
                    matching.add(next);
                }
            }
        }
        return matching;
    }

    public final void notifyListener() {
        // Does nothing without a listener. Monitored regions are listed before ranged ones, and a
        // region that is both appears twice. The list replaces entries on the shared settings A
        // before that object goes to onRequestUpdate.
        if (this.listener != null) {
            List arrayList = new ArrayList();
            for (RegionMonitor region : monitoredRegions) {
                arrayList.add(region.region);
            }
            for (RangingRegion rangingRegion : rangingRegions) {
                arrayList.add(rangingRegion.region);
            }
            ServiceHolder serviceHolder = this.listener;
            ScanFilterSettings settings = serviceHolder.service.A;
            settings.entries = arrayList;
            serviceHolder.listener.onRequestUpdate(settings);
        }
    }

    public List trackBeacons(Beacon beacon, Beacon secureCandidate, long currentTime) {
        Collection singleton;
        boolean hasSecureCandidate = false;
        // A null beacon becomes an empty list, so either argument may be null and then contributes
        // nothing.
        Collection singletonList = beacon != null ? Collections.singleton(beacon) : Collections.emptyList();
        if (secureCandidate != null) {
            hasSecureCandidate = true;
        }
        if (hasSecureCandidate) {
            singleton = Collections.singleton(secureCandidate);
        } else {
            singleton = Collections.emptyList();
        }
        return findEnteredRegions(singletonList, singleton, currentTime);
    }

}
