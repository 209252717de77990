// Stand-in for Play services' GeofencingEvent: reads a geofence transition from the intent the stand-in geofencing (or a test) sent.
package com.google.android.gms.location;

import android.content.Intent;

import com.google.android.gms.internal.location.GeofencingApiImpl;
import com.google.android.gms.internal.location.zzbh;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    private final int errorCode;
    private final int geofenceTransition;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int errorCode, int geofenceTransition, List<Geofence> triggeringGeofences) {
        this.errorCode = errorCode;
        this.geofenceTransition = geofenceTransition;
        this.triggeringGeofences = triggeringGeofences;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        int errorCode = intent.getIntExtra(GeofencingApiImpl.EXTRA_ERROR_CODE, -1);
        int transition = intent.getIntExtra(GeofencingApiImpl.EXTRA_TRANSITION, -1);
        List<Geofence> triggering = new ArrayList<>();
        ArrayList<String> requestIds = intent.getStringArrayListExtra(GeofencingApiImpl.EXTRA_REQUEST_IDS);
        if (requestIds != null) {
            for (String requestId : requestIds) {
                Geofence geofence = GeofencingApiImpl.findGeofence(requestId);
                // A geofence removed since (or one a test names) is reported by its id alone.
                triggering.add(geofence != null ? geofence : new zzbh(requestId, transition, 0, 0, 0, -1L));
            }
        }
        return new GeofencingEvent(errorCode, transition, triggering);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return geofenceTransition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
