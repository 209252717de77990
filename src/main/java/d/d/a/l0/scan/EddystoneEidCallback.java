/*
 * Turns the reply to an Eddystone-EID resolution request into exactly one ResultCallback call.
 * Success yields an Eddystone built from the stored config's address, namespace, instance and EID,
 * carrying the first returned attachment or none. A transport failure yields onError.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.eddystone.Eddystone;
import com.estimote.sdk.eddystone.EddystoneEID;

import app.cloud.attachment.AttachmentInfo;
import app.cloud.attachment.BeaconList;
import d.d.a.g0.e.EddystoneEid;
import d.d.a.i0.e.ResultCallback;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.List;

public class EddystoneEidCallback implements Callback {

    public final ResultCallback callback;
    public final EddystoneEid config;

    public EddystoneEidCallback(EddystoneEidFetcher fetcher, ResultCallback callback, EddystoneEid config) {
        this.callback = callback;
        this.config = config;
    }

    @Override
    public void success(Object result, Response context) {
        BeaconList beaconList = (BeaconList) result;
        List postalAddresses = beaconList.beacons;
        // A null or empty list still reports a result, so the sighting keeps its EID even when the
        // cloud returns no beacon for it.
        if (postalAddresses == null || postalAddresses.isEmpty()) {
            EddystoneEid eddystoneEid = this.config;
            this.callback.onResult(new Eddystone(eddystoneEid.address, eddystoneEid.namespace,
                    eddystoneEid.instance, null, null, null, null, null, new EddystoneEID(this
                    .config.key.eid(), null)));
            return;
        }
        EddystoneEid eddystoneEid2 = this.config;
        // Only the first returned entry is attached; any further entries are ignored.
        this.callback.onResult(new Eddystone(eddystoneEid2.address, eddystoneEid2.namespace, eddystoneEid2
                .instance, null, null, null, null, null, new EddystoneEID(this.config.key.eid(),
                (AttachmentInfo) beaconList.beacons.get(0))));
    }

    @Override
    public void failure(RetrofitError error) {
        this.callback.onError();
    }
}
