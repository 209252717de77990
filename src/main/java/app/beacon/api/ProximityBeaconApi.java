package app.beacon.api;

import app.cloud.attachment.ObservationList;
import d.d.a.k0.f.a.d1.n;

public interface ProximityBeaconApi {

    /**
     * The observation list is sent as the request body and the key travels as a query parameter.
     */
    void sendRequest(@d.d.a.k0.f.a.d1.a_2 ObservationList request, @n("key") String apiKey,
                     d.d.a.k0.f.a.a_2 callback);
}
