/*
 * Holds an item set and a keyed map, both empty at construction, and shares one NearableComparator
 * that orders by RSSI, strongest first.
 */
package d.d.a.l0.scan;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NearableRegistry {

    public static final Comparator comparator = new NearableComparator();

    public final Set items;
    public final Map itemsByKey;

    public NearableRegistry() {
        items = new HashSet();
        itemsByKey = new HashMap();
    }

}
