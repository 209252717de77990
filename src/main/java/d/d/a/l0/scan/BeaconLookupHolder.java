/*
 * Owns the request queue that runs beacon lookups through a BeaconInfoRequester.
 */
package d.d.a.l0.scan;

import d.d.a.i0.e.AsyncRunner;

public class BeaconLookupHolder {

    public final AsyncRunner requestQueue;

    public BeaconLookupHolder() {
        requestQueue = new AsyncRunner(new BeaconInfoRequester(this));
    }
}
