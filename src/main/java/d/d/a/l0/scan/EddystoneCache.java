/*
 * Caches Eddystone sightings as TimedEntry values keyed by frame kind and MAC address, and drops
 * entries left unseen too long. addEddystone picks the profile and key, and putEntry inserts a new
 * entry or refreshes the existing one in place. removeExpired sweeps a map, using a fixed limit
 * for telemetry and a period-based limit for everything else.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.eddystone.Eddystone;
import com.estimote.sdk.service.internal.ScanPeriodData;

import app.connection.service.DeviceProfile;
import app.util.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Keeps recently seen Eddystone packets keyed by type and identifier.
 */
public class EddystoneCache {

    public static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(20);
    /**
     * 100000 ms for telemetry entries, five times DEFAULT_TIMEOUT.
     */
    public static final long TELEMETRY_TIMEOUT = TimeUnit.SECONDS.toMillis(100);
    public final ConcurrentHashMap beaconEntries;
    public final ConcurrentHashMap extraEntries;
    public ScanPeriodData scanPeriod = new ScanPeriodData(DEFAULT_TIMEOUT, 30000);
    public long timeout = DEFAULT_TIMEOUT;

    public EddystoneCache() {
        beaconEntries = new ConcurrentHashMap();
        extraEntries = new ConcurrentHashMap();
    }

    /**
     * An existing entry is updated in place and keeps its identity, so holders of the returned
     * TimedEntry see the new value. throw null raises NullPointerException for a null value or
     * type, and the TimedEntry constructor does the same for new entries.
     */
    public final TimedEntry putEntry(Map entries, String key, Object value, DeviceProfile type, long currentTime) {
        TimedEntry entry = (TimedEntry) entries.get(key);
        if (entry == null) {
            entry = new TimedEntry(type, value, currentTime);
            entries.put(key, entry);
        } else {
            if (value == null)
                throw null;
            if (type == null)
                throw null;
            entry.value = value;
            entry.type = type;
            entry.timestamp = currentTime;
        }
        return entry;
    }

    public void addEddystone(Eddystone eddystone, long currentTime) {
        DeviceProfile type;
        Map entries = beaconEntries;
        // Telemetry and UID frames from one MAC get different keys, so the same beacon can hold
        // two entries.
        String key = eddystoneKey(eddystone);
        if (eddystone.telemetry != null) {
            type = DeviceProfile.EDDYSTONE_TELEMETRY;
        } else {
            type = DeviceProfile.EDDYSTONE_UID;
        }
        putEntry(entries, key, eddystone, type, currentTime);
    }

    public final String beaconKey(Beacon beacon) {
        return StringUtils.newBuilder("ESTIMOTE_DEFAULT", "-").append(beacon.macAddress.toStandardString()).toString();
    }

    public final String eddystoneKey(Eddystone eddystone) {
        if (eddystone.telemetry == null) {
            return StringUtils.newBuilder("EDDYSTONE_UID", "-").append(eddystone.macAddress.toStandardString()).toString();
        }
        return StringUtils.newBuilder("EDDYSTONE_TELEMETRY", "-").append(eddystone.macAddress.toStandardString()).toString();
    }

    public final void removeExpired(Map map, long currentTime) {
        DeviceProfile deviceProfile = DeviceProfile.EDDYSTONE_TELEMETRY;
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            TimedEntry timedEntry = (TimedEntry) ((Map.Entry) it.next()).getValue();
            // Telemetry is dropped once older than 100000 ms, and other entries once older than
            // the larger of twice scanPeriodMillis and timeout. Example: scanPeriodMillis 15000
            // and timeout 20000 give 30000, so an entry stamped 0 survives at 30000 and is removed
            // at 30001. Removing through the iterator keeps the sweep valid.
            if ((timedEntry.type == deviceProfile) && currentTime - timedEntry.timestamp > TELEMETRY_TIMEOUT) {
                it.remove();
            } else if (!(timedEntry.type == deviceProfile) && currentTime - timedEntry.timestamp > Math.max(this.scanPeriod.scanPeriodMillis * 2, this.timeout)) {
                it.remove();
            }
        }
    }
}
