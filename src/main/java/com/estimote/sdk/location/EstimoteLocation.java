/*
 * Value for one location-packet sighting: a DeviceId plus tx power and rssi. It is parcelled in
 * field order, with the DeviceId nested as its own Parcelable through its length-then-bytes form.
 */
package com.estimote.sdk.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.DeviceId;

import d.d.a.j0.b.EstimoteLocationCreator;

/**
 * An Estimote Location beacon packet: device id (deviceId), tx power (txPower), rssi (rssi).
 */
public class EstimoteLocation implements Parcelable {

    public static final Creator CREATOR = new EstimoteLocationCreator();

    public final DeviceId deviceId;
    public final int txPower;
    public final int rssi;

    public EstimoteLocation(DeviceId deviceId, int txPower, int rssi) {
        this.deviceId = deviceId;
        this.txPower = txPower;
        this.rssi = rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader must take the DeviceId first, then txPower, then rssi.
        dest.writeParcelable(deviceId, flags);
        dest.writeInt(txPower);
        dest.writeInt(rssi);
    }
}
