/*
 * Sorts beacons by BeaconParser.calculateDistance in ascending order.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.Beacon;

import java.util.Comparator;

import proximity.scan.BeaconParser;

/**
 * Orders beacons by their estimated distance, nearest first.
 */
public final class DistanceComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        Beacon lhs2 = (Beacon) lhs;
        Beacon rhs2 = (Beacon) rhs;
        double lhsDistance = BeaconParser.calculateDistance(lhs2);
        double rhsDistance = BeaconParser.calculateDistance(rhs2);
        // Double.compare gives a total order that places NaN after every number, so a beacon with
        // a NaN distance sorts last.
        return Double.compare(lhsDistance, rhsDistance);
    }
}
