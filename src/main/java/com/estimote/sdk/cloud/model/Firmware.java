package com.estimote.sdk.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import d.d.a.l0.scan.PlaceholderToken;

/**
 * Cloud record: version and download url.
 */
public class Firmware implements Parcelable {

    public static final Creator CREATOR = new app.cloud.model.FirmwareCreator();

    public final String version;
    public final String url;

    public Firmware(Parcel parcel, PlaceholderToken marker) {
        this.version = parcel.readString();
        this.url = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(url);
    }
}
