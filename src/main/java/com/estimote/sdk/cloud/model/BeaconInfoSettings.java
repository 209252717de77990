/*
 * Parcels two nullable Integer settings, the advertising interval in milliseconds and the
 * broadcasting power, written and read back in that order.
 */
package com.estimote.sdk.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * Broadcasting settings of a beacon in the cloud.
 */
public class BeaconInfoSettings implements Parcelable {

    public static final Creator CREATOR = new app.cloud.model.BeaconInfoSettingsCreator();

    public final Integer advertisingIntervalMillis;
    public final Integer broadcastingPower;

    public BeaconInfoSettings(Parcel parcel) {
        // readValue returns null where null was written, so either setting may be absent. Swapping
        // these two reads would swap the values.
        this.advertisingIntervalMillis = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.broadcastingPower = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(advertisingIntervalMillis);
        dest.writeValue(broadcastingPower);
    }
}
