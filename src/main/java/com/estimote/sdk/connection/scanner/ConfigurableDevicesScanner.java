/*
 * Outer type of ScanResultItem, which pairs a ConfigurableDevice with the signal strength it was
 * seen at and parcels the device first, then rssi as an int.
 */
package com.estimote.sdk.connection.scanner;

import android.os.Parcel;
import android.os.Parcelable;

import app.connection.scanner.ScanResultItemCreator;
import d.d.a.l0.scan.PlaceholderToken;

/**
 * Scanner of configurable devices; its results are ScanResultItems.
 */
public class ConfigurableDevicesScanner {

    /**
     * One configurable device with the rssi it was seen with.
     */
    public static class ScanResultItem implements Parcelable {

        public static final Creator CREATOR = new ScanResultItemCreator();

        public final ConfigurableDevice device;
        public final int rssi;

        public ScanResultItem(Parcel parcel, PlaceholderToken marker) {
            // Reads in the order writeToParcel writes: the nested Parcelable, then rssi. The class
            // loader lets the parcel find ConfigurableDevice, and a device written as null comes
            // back null.
            this.device = (ConfigurableDevice) parcel.readParcelable(ConfigurableDevice.class.getClassLoader());
            this.rssi = parcel.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(device, flags);
            dest.writeInt(rssi);
        }
    }
}
