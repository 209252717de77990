/*
 * Sends one Eddystone-EID resolution request per call. It lazily creates the shared
 * ProximityClient, wraps the packet's advertised id in a single observation of type EDDYSTONE_EID
 * and posts it. The reply goes to an EddystoneEidCallback, which keeps the config so the answer
 * can be rebuilt into an Eddystone for the caller.
 */
package d.d.a.l0.scan;

import app.beacon.api.ProximityClient;
import app.cloud.attachment.TypeDescriptor;
import app.cloud.attachment.AdvertisementType;
import app.cloud.attachment.Observation;
import app.cloud.attachment.ObservationList;
import d.d.a.g0.e.EddystoneEid;
import d.d.a.i0.e.Requester;
import d.d.a.i0.e.ResultCallback;

import java.util.ArrayList;

/**
 * Resolves Eddystone-EID packets through {@link ProximityClient}.
 */
public class EddystoneEidFetcher implements Requester {

    /**
     * The holder argument is not kept.
     */
    public EddystoneEidFetcher(EddystoneEidHolder holder) {
    }

    @Override
    public void request(Object item, ResultCallback callback) {
        EddystoneEid config = (EddystoneEid) item;
        app.analytics.AppUtils.checkNotNull(null,
                "You need to initialize SDK first. EstimoteSDK.initialize(applicationContext, appId, appToken)");
        app.analytics.AppUtils.checkNotNull(null, "You need to initialize Google API Key first. EstimoteSDK.setGoogleApiKey(key)");
        if (ProximityClient.instance == null) {
            synchronized (ProximityClient.class) {
                ProximityClient.instance = new ProximityClient();
            }
        }
        ProximityClient proximityClient = ProximityClient.instance;
        EddystoneEidCallback eidCallback = new EddystoneEidCallback(this, callback, config);
        ObservationList observationList = new ObservationList();
        observationList.observations = new ArrayList<>();
        Observation observation = new Observation();
        observation.descriptor = new TypeDescriptor();
        // The advertised id from the packet's key is what gets resolved; the EID placed in results
        // is read later from the same key.
        observation.descriptor.id = config.key.advertisedId();
        observation.descriptor.type = AdvertisementType.EDDYSTONE_EID;
        observationList.observations.add(observation);
        proximityClient.api.sendRequest(observationList, null, eidCallback);
    }
}
