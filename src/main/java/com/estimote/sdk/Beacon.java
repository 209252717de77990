package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import d.d.a.l0.scan.PlaceholderToken;
import proximity.scan.BeaconCreator;

/**
 * One iBeacon advertisement: proximity UUID, MAC address, major, minor, measured power and RSSI.
 */
public class Beacon implements Parcelable {

    public static final Creator<Beacon> CREATOR = new BeaconCreator();

    public final UUID b;
    public final MacAddress c;
    public final int d_3;
    public final int e;
    public final int f;
    public final int g_2;

    public Beacon(UUID proximityUUID, MacAddress macAddress, int major, int minor, int measuredPower, int rssi) {
        this.b = proximityUUID;
        this.c = macAddress;
        this.d_3 = major;
        this.e = minor;
        this.f = measuredPower;
        this.g_2 = rssi;
    }

    /**
     * Reads in the same order writeToParcel writes: UUID, address, then major, minor, measured
     * power and rssi. The marker argument is never used.
     */
    public Beacon(Parcel parcel, PlaceholderToken marker) {
        this.b = (UUID) parcel.readValue(UUID.class.getClassLoader());
        this.c = (MacAddress) parcel.readParcelable(MacAddress.class.getClassLoader());
        this.d_3 = parcel.readInt();
        this.e = parcel.readInt();
        this.f = parcel.readInt();
        this.g_2 = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The UUID goes through writeValue, which accepts null, and readValue in the parcel
        // constructor gives the null back.
        dest.writeValue(b);
        dest.writeParcelable(c, flags);
        dest.writeInt(d_3);
        dest.writeInt(e);
        dest.writeInt(f);
        dest.writeInt(g_2);
    }
}
