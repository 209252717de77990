/*
 * Immutable three-axis reading, used for both acceleration and magnetic field values, whose x, y
 * and z go into a Parcel as three doubles in that order.
 */
package com.estimote.sdk.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import d.d.a.telemetry.VectorCreator;

/**
 * Three-axis reading (acceleration in g or magnetic field).
 */
public class Vector implements Parcelable {

    public static final Creator CREATOR = new VectorCreator();

    public final double x;
    public final double y;
    public final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A reader must take the three doubles back in x, y, z order.
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeDouble(z);
    }
}
