// Stand-in for Play services' GeofencingApi: registers and removes geofences through a GoogleApiClient.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public interface GeofencingApi {
    /**
     * Returns nothing here, unlike Play services, where it returns a PendingResult<Status>.
     */
    void addGeofences(GoogleApiClient client, GeofencingRequest geofencingRequest, PendingIntent pendingIntent);

    void removeGeofences(GoogleApiClient client, List<String> geofenceRequestIds);
}
