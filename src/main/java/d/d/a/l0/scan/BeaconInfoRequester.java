/*
 * Starts an asynchronous cloud lookup for one scanned beacon. It lazily creates the shared
 * BeaconInfoClient, builds a lookup key from the beacon's identifiers and sends it. The reply is
 * routed through an ErrorCallbackAdapter into a BeaconInfoCallback, which forwards it to the
 * caller's ResultCallback.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.Beacon;

import app.beacon.api.BeaconInfoClient;
import app.beacon.api.codec.ErrorCallbackAdapter;
import d.d.a.i0.e.Requester;
import d.d.a.i0.e.ResultCallback;

import java.util.UUID;

/**
 * Looks up cloud info for scanned beacons.
 */
public class BeaconInfoRequester implements Requester {

    public final BeaconLookupHolder holder;

    public BeaconInfoRequester(BeaconLookupHolder holder) {
        this.holder = holder;
    }

    @Override
    public void request(Object item, ResultCallback callback) {
        Beacon beacon = (Beacon) item;
        app.analytics.AppUtils.checkNotNull(null,
                "You need to initialize SDK first. EstimoteSDK.initialize(applicationContext, appId, appToken)");
        if (BeaconInfoClient.instance == null) {
            synchronized (BeaconInfoClient.class) {
                BeaconInfoClient.instance = new BeaconInfoClient(null);
            }
        }
        BeaconInfoClient client = BeaconInfoClient.instance;
        UUID proximityUuid = beacon.proximityUUID;
        int major = beacon.major;
        int minor = beacon.minor;
        BeaconInfoCallback infoCallback = new BeaconInfoCallback(this, callback);
        // lookup key has the form UUID:major:minor
        StringBuilder key = new StringBuilder(30).append(proximityUuid.toString().toUpperCase()).append(':').append(major)
                .append(':').append(minor);
        // The UUID is upper-cased before joining, so a beacon with major 100 and minor 7 is looked
        // up as <UPPER-CASE-UUID>:100:7, whatever case its UUID prints in.
        client.service.getBeaconInfo(key.toString(), new ErrorCallbackAdapter(infoCallback));
    }
}
