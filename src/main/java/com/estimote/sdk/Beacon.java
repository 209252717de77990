/*
 * Immutable value for one beacon sighting, passed between processes as a Parcelable. writeToParcel
 * writes the fields in a fixed order and the Parcel constructor reads them back in that same
 * order, so the two must change together. CREATOR is a BeaconCreator.
 */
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

    public final UUID proximityUUID;
    public final MacAddress macAddress;
    public final int major;
    public final int minor;
    public final int measuredPower;
    public final int rssi;

    public Beacon(UUID proximityUUID, MacAddress macAddress, int major, int minor, int measuredPower, int rssi) {
        this.proximityUUID = proximityUUID;
        this.macAddress = macAddress;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.rssi = rssi;
    }

    public Beacon(Parcel parcel, PlaceholderToken marker) {
        // The order must match writeToParcel: the UUID by readValue, the MacAddress by
        // readParcelable, then major, minor, measured power and rssi as ints.
        this.proximityUUID = (UUID) parcel.readValue(UUID.class.getClassLoader());
        this.macAddress = (MacAddress) parcel.readParcelable(MacAddress.class.getClassLoader());
        this.major = parcel.readInt();
        this.minor = parcel.readInt();
        this.measuredPower = parcel.readInt();
        this.rssi = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the value's type along with it, which is what lets readValue cast the
        // result back to UUID, and it accepts null.
        dest.writeValue(proximityUUID);
        dest.writeParcelable(macAddress, flags);
        dest.writeInt(major);
        dest.writeInt(minor);
        dest.writeInt(measuredPower);
        dest.writeInt(rssi);
    }
}
