/*
 * Holds one shared comparator that sorts telemetry by c in descending order, and a set of string
 * entries that starts empty.
 */
package d.d.a.telemetry.store;

import com.estimote.sdk.telemetry.EstimoteTelemetry;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class TelemetryStore {

    public static final Comparator<EstimoteTelemetry> comparator = new TelemetryComparator();

    public final Set<String> entries = new HashSet<>();

    public TelemetryStore() {
        new HashMap<>();
    }
}
