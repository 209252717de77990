// Stand-in for Play services' LocationServices: the location API and its geofencing entry point.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.location.GeofencingApiImpl;

public class LocationServices {
    public static final Api API = new Api();
    public static final GeofencingApi GeofencingApi = new GeofencingApiImpl();

    private LocationServices() {
    }
}
