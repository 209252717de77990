/*
 * Carries a beacon's UUID, major, minor and name across a Parcel. The constructor reads the four
 * values in the same order that writeToParcel writes them, and that order is the parcel layout.
 */
package com.estimote.sdk.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * Cloud data of a beacon: proximity UUID (b), major (c), minor (d_3), name.
 */
public class BeaconInfo implements Parcelable {

    public static final Creator CREATOR = new app.cloud.model.BeaconInfoCreator();

    public final UUID b;
    public final Integer c;
    public final Integer d_3;
    public final String name;

    public BeaconInfo(Parcel parcel) {
        this.b = (UUID) parcel.readValue(UUID.class.getClassLoader());
        this.c = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.d_3 = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.name = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and accepts null, so a missing UUID, major or
        // minor reads back as null.
        dest.writeValue(b);
        dest.writeValue(c);
        dest.writeValue(d_3);
        dest.writeString(name);
    }
}
