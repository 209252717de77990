package app.beacon.api;

import app.cloud.attachment.BeaconList;
import app.cloud.attachment.ObservationList;
import retrofit.http.Query;

public interface ProximityBeaconApi {

    /**
     * The observation list is sent as the request body and the key travels as a query parameter;
     * the reply is read as a BeaconList.
     */
    @retrofit.http.POST("/beaconinfo:getforobserved")
    void sendRequest(@retrofit.http.Body ObservationList request, @Query("key") String apiKey,
                     retrofit.Callback<BeaconList> callback);
}
