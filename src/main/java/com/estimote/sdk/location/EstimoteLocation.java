package com.estimote.sdk.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.DeviceId;

import d.d.a.j0.b.EstimoteLocationCreator;

/**
 * An Estimote Location beacon packet: device id (b), tx power (c), rssi (d_3).
 */
public class EstimoteLocation implements Parcelable {

    public static final Creator CREATOR = new EstimoteLocationCreator();

    public final DeviceId b;
    public final int c;
    public final int d_3;

    public EstimoteLocation(DeviceId deviceId, int txPower, int rssi) {
        this.b = deviceId;
        this.c = txPower;
        this.d_3 = rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The device id is a nested parcelable and may be null. Tx power and then rssi follow it.
        dest.writeParcelable(b, flags);
        dest.writeInt(c);
        dest.writeInt(d_3);
    }
}
