// Stand-in for Play services' geofencing engine: keeps the registered geofences in a list (geofences) and, from the device's locations (android.location.LocationManager), sends enter/exit transitions to their PendingIntents.
package com.google.android.gms.internal.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingApi;
import com.google.android.gms.location.GeofencingRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Transitions are worked out directly from each location fix, with no loitering delay or
 * notification responsiveness, and a dwell transition is never sent. Play services' engine handles
 * all three.
 */
public final class GeofencingApiImpl implements GeofencingApi {
    /** Extras of the intent a transition is sent with; GeofencingEvent.fromIntent reads them. */
    public static final String EXTRA_TRANSITION = "com.google.android.gms.location.extra.TRANSITION";
    public static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.extra.REQUEST_IDS";
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.extra.ERROR_CODE";

    /** The registered geofences, in the order they were added. */
    public static final List<Geofence> geofences = new ArrayList<>();

    private static final Map<String, PendingIntent> pendingIntents = new HashMap<>();
    private static final Map<String, Integer> initialTriggers = new HashMap<>();
    private static final Map<String, Boolean> insideStates = new HashMap<>();
    private static Context context;
    private static LocationListener locationListener;
    private static LocationManager listeningOn;

    @Override
    public void addGeofences(GoogleApiClient client, GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        synchronized (GeofencingApiImpl.class) {
            context = client.getContext().getApplicationContext();
            for (Geofence geofence : geofencingRequest.getGeofences()) {
                remove(geofence.getRequestId());
                geofences.add(geofence);
                pendingIntents.put(geofence.getRequestId(), pendingIntent);
                initialTriggers.put(geofence.getRequestId(), geofencingRequest.getInitialTrigger());
            }
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        startListening(locationManager);
        Location last = lastKnownLocation(locationManager);
        if (last != null) {
            onLocation(last);
        }
    }

    @Override
    public void removeGeofences(GoogleApiClient client, List<String> geofenceRequestIds) {
        synchronized (GeofencingApiImpl.class) {
            for (String requestId : geofenceRequestIds) {
                remove(requestId);
            }
        }
    }

    /** The registered geofence with this request id, or null. */
    public static synchronized Geofence findGeofence(String requestId) {
        for (Geofence geofence : geofences) {
            if (geofence.getRequestId().equals(requestId)) {
                return geofence;
            }
        }
        return null;
    }

    private static void remove(String requestId) {
        Geofence old = findGeofence(requestId);
        if (old != null) {
            geofences.remove(old);
        }
        pendingIntents.remove(requestId);
        initialTriggers.remove(requestId);
        insideStates.remove(requestId);
    }

    private static synchronized void startListening(LocationManager locationManager) {
        // Listens once per location manager (a new app instance has its own)
        if (locationListener != null && listeningOn == locationManager) {
            return;
        }
        listeningOn = locationManager;
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : locationManager.getAllProviders()) {
            try {
                locationManager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: that provider's fixes are not watched
            }
        }
    }

    private static Location lastKnownLocation(LocationManager locationManager) {
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider
            }
        }
        return newest;
    }

    /** Compares the location with every geofence and sends the transitions that happened. */
    static void onLocation(Location location) {
        Map<PendingIntent, Map<Integer, ArrayList<String>>> toSend = new LinkedHashMap<>();
        synchronized (GeofencingApiImpl.class) {
            for (Geofence geofence : geofences) {
                // An expired geofence is only skipped here and stays in geofences, so findGeofence
                // still returns it. Play services removes a geofence once its expiration duration
                // has passed.
                if (geofence.getExpirationTime() >= 0 && SystemClock.elapsedRealtime() > geofence.getExpirationTime()) {
                    continue;
                }
                String requestId = geofence.getRequestId();
                float[] distance = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), geofence.getLatitude(), geofence.getLongitude(), distance);
                boolean inside = distance[0] <= geofence.getRadius();
                Boolean before = insideStates.put(requestId, inside);
                int transition = 0;
                if (before == null) {
                    // First fix after registration: only the initial trigger reports a transition.
                    int initialTrigger = initialTriggers.get(requestId);
                    if (inside && (initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0) {
                        transition = Geofence.GEOFENCE_TRANSITION_ENTER;
                    } else if (!inside && (initialTrigger & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0) {
                        transition = Geofence.GEOFENCE_TRANSITION_EXIT;
                    }
                } else if (inside && !before) {
                    transition = Geofence.GEOFENCE_TRANSITION_ENTER;
                } else if (!inside && before) {
                    transition = Geofence.GEOFENCE_TRANSITION_EXIT;
                }
                if (transition != 0 && (geofence.getTransitionTypes() & transition) != 0) {
                    PendingIntent pendingIntent = pendingIntents.get(requestId);
                    if (!toSend.containsKey(pendingIntent)) {
                        toSend.put(pendingIntent, new LinkedHashMap<Integer, ArrayList<String>>());
                    }
                    Map<Integer, ArrayList<String>> byTransition = toSend.get(pendingIntent);
                    if (!byTransition.containsKey(transition)) {
                        byTransition.put(transition, new ArrayList<String>());
                    }
                    byTransition.get(transition).add(requestId);
                }
            }
        }
        for (Map.Entry<PendingIntent, Map<Integer, ArrayList<String>>> entry : toSend.entrySet()) {
            for (Map.Entry<Integer, ArrayList<String>> sent : entry.getValue().entrySet()) {
                Intent fillIn = new Intent();
                fillIn.putExtra(EXTRA_TRANSITION, sent.getKey());
                fillIn.putStringArrayListExtra(EXTRA_REQUEST_IDS, sent.getValue());
                try {
                    entry.getKey().send(context, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
