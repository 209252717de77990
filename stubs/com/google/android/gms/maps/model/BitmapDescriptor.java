// Stand-in for the Maps SDK's BitmapDescriptor: the image of a marker (a resource id or a default-marker hue).
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;
    public final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
