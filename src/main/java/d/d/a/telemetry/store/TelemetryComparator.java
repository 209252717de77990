/*
 * Orders telemetry by field c from largest to smallest, so 5 sorts before 3; the parser stores the
 * rssi in c.
 */
package d.d.a.telemetry.store;

import com.estimote.sdk.telemetry.EstimoteTelemetry;

import java.util.Comparator;

public final class TelemetryComparator implements Comparator<EstimoteTelemetry> {
    @Override
    public int compare(EstimoteTelemetry lhs, EstimoteTelemetry rhs) {
        if (rhs.c < lhs.c) {
            return -1;
        }
        return rhs.c == lhs.c ? 0 : 1;
    }
}
