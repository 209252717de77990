/*
 * Immutable record of a device's kind, id and MAC address that can be passed in a Parcel or an
 * Intent.
 */
package com.estimote.sdk.connection.scanner;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.DeviceId;
import com.estimote.sdk.MacAddress;

import app.connection.scanner.ConfigurableDeviceCreator;
import app.connection.scanner.DeviceKind;

/**
 * A device found in range that can be connected to and configured.
 */
public class ConfigurableDevice implements Parcelable {

    public static final Creator CREATOR = new ConfigurableDeviceCreator();

    public final DeviceKind type;
    public final DeviceId deviceId;
    public final MacAddress macAddress;

    public ConfigurableDevice(DeviceKind type, DeviceId deviceId, MacAddress macAddress) {
        this.type = type;
        this.deviceId = deviceId;
        this.macAddress = macAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The kind is written as its enum ordinal, so reordering DeviceKind's constants changes
        // what a parcel means. A null type throws here. The two Parcelables follow in the same
        // order as the fields.
        dest.writeInt(type.ordinal());
        dest.writeParcelable(deviceId, flags);
        dest.writeParcelable(macAddress, flags);
    }
}
