/*
 * Orders Nearables by RSSI, strongest first: comparing -50 with -70 returns -1, so the -50 one
 * sorts ahead; equal RSSI gives 0.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.Nearable;

import java.util.Comparator;

/**sort records by signal strength
 */
public final class NearableComparator implements Comparator {

    @Override
    public int compare(Object s1, Object s2) {
        Nearable n1 = (Nearable) s1;
        Nearable n2 = (Nearable) s2;
        int rssi1 = n1.rssi;
        int rssi2 = n2.rssi;
        if (rssi2 < rssi1) {
            return -1;
        }
        if (rssi2 == rssi1) {
            return 0;
        }
        return 1;
    }
}
