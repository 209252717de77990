/*
 * Sorts the values of two TimedEntry maps into per-profile lists, with the first map going into
 * enterTargets and the second into exitTargets.
 */
package d.d.a.l0.scan;

import app.connection.service.DeviceProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Groups the values of timed entries by device type.
 */
public class CallbackTable {

    public final Map enterTargets = new HashMap<>();
    public final Map exitTargets = new HashMap<>();

    public CallbackTable(ConcurrentHashMap timedEntries, ConcurrentHashMap timedEntries2) {
        // Every DeviceProfile gets an empty list first, so the add calls below find a list for any
        // entry with a non-null type.
        DeviceProfile[] profiles = DeviceProfile.values();
        for (DeviceProfile profile : profiles) {
            this.enterTargets.put(profile, new ArrayList());
            this.exitTargets.put(profile, new ArrayList());
        }
        for (TimedEntry timedEntry : (Collection<TimedEntry>) timedEntries.values()) {
            ((List) this.enterTargets.get(timedEntry.type)).add(timedEntry.value);
        }
        for (TimedEntry timedEntry2 : (Collection<TimedEntry>) timedEntries2.values()) {
            ((List) this.exitTargets.get(timedEntry2.type)).add(timedEntry2.value);
        }
    }

    /**
     * Reads only enterTargets and returns the stored list itself rather than a copy, so callers
     * see later changes and can change it; an unknown or null profile gives an empty list.
     */
    public List targetsFor(DeviceProfile profileType) {
        return this.enterTargets.get(profileType) != null ? (List) this.enterTargets.get(profileType) : Collections.emptyList();
    }
}
