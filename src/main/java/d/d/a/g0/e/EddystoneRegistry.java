/*
 * Holds a raw HashSet of listener ids and one shared comparator for sorting Eddystone packets.
 */
package d.d.a.g0.e;

import com.estimote.sdk.eddystone.Eddystone;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the listeners asking for Eddystone packets; the comparator puts the strongest signal first.
 */
public class EddystoneRegistry {

    public static final Comparator<Eddystone> comparator = new Comparator<Eddystone>() {
        @Override
        public int compare(Eddystone lhs, Eddystone rhs) {
            // rhs comes first, so the order is descending by rssi: -55 sorts before -80.
            return Integer.compare(rhs.rssi, lhs.rssi);
        }
    };

    public final Set items = new HashSet();
}
