// Stand-in for Play services' internal geofence class zzbh, the Geofence that Geofence.Builder builds.
package com.google.android.gms.internal.location;

import android.os.SystemClock;

import com.google.android.gms.location.Geofence;

public final class zzbh implements Geofence {
    private final String requestId;
    private final int transitionTypes;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final long expirationTime;

    public zzbh(String requestId, int transitionTypes, double latitude, double longitude, float radius, long durationMillis) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        // A negative duration never expires.
        this.expirationTime = durationMillis < 0 ? -1L : SystemClock.elapsedRealtime() + durationMillis;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public int getTransitionTypes() {
        return transitionTypes;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public long getExpirationTime() {
        return expirationTime;
    }
}
