/*
 * Owns the request queue that runs Eddystone-EID resolutions through an EddystoneEidFetcher.
 */
package d.d.a.l0.scan;

import d.d.a.i0.e.AsyncRunner;

public class EddystoneEidHolder {

    public final AsyncRunner requestQueue;

    public EddystoneEidHolder() {
        requestQueue = new AsyncRunner(new EddystoneEidFetcher(this));
    }
}
