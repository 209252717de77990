/*
 * Holds a raw HashSet of listener ids and one shared comparator for sorting location packets.
 */
package d.d.a.j0.b;

import com.estimote.sdk.location.EstimoteLocation;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the listeners asking for location packets; the comparator puts the strongest signal first.
 */
public class LocationRegistry {

    public static final Comparator<EstimoteLocation> comparator = new Comparator<EstimoteLocation>() {
        @Override
        public int compare(EstimoteLocation lhs, EstimoteLocation rhs) {
            // The arguments are reversed, so the order is descending by rssi: a packet at -60
            // comes before one at -85.
            return Integer.compare(rhs.rssi, lhs.rssi);
        }
    };

    public final Set items = new HashSet();
}
