/*
 * Consumes the result of a cloud lookup for one scanned beacon. A non-null BeaconInfo is merged
 * with the scan's MAC address, measured power and RSSI into a new Beacon. That Beacon is stored in
 * the service's cache and then handed to the service for tracking, both stamped with the scan
 * timestamp. Null results and errors are dropped.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.cloud.model.BeaconInfo;
import com.estimote.sdk.service.BeaconService;

import app.connection.service.DeviceProfile;
import d.d.a.i0.e.ResultCallback;
import app.beacon.scan.BeaconCallbackArgs;

public class BeaconInfoResultHandler implements ResultCallback {

    public final Beacon beaconFromScan;
    public final BeaconCallbackArgs callback;

    public BeaconInfoResultHandler(BeaconLookupHolder beaconLookupHolder, Beacon beaconFromScan, BeaconCallbackArgs args) {
        this.beaconFromScan = beaconFromScan;
        this.callback = args;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onResult(Object item) {
        BeaconInfo result = (BeaconInfo) item;
        // BeaconInfoCallback delivers null for a 404, so nothing is cached or tracked in that
        // case.
        if (result != null) {
            Beacon enriched = new Beacon(result.b, this.beaconFromScan.macAddress, result
                    .c.intValue(), result.d_3.intValue(), this.beaconFromScan.measuredPower, this.beaconFromScan
                    .rssi);
            EddystoneCache eddystoneCache = this.callback.callback.service.e;
            long currentTime = this.callback.timestamp;
            eddystoneCache.putEntry(eddystoneCache.extraEntries, eddystoneCache.beaconKey
                    (enriched), enriched, DeviceProfile.ESTIMOTE_DEFAULT, currentTime);
            BeaconService beaconService = this.callback.callback.service;
            BeaconService.i(beaconService, beaconService.j.trackBeacons(null, enriched, this.callback.timestamp));
        }
    }
}
