/*
 * Holds one decoded frame. EddystoneParser fills only the fields of the frame type it read:
 * namespace and instance for UID, url for URL, and telemetry with telemetryLastSeenMillis for TLM.
 * The rest stay null. Fields are written to a Parcel in declaration order, and CREATOR is an
 * EddystoneCreator.
 */
package com.estimote.sdk.eddystone;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.MacAddress;

import app.eddystone.parcel.EddystoneCreator;

/**
 * An Eddystone beacon: address, calibrated tx power, rssi, namespace, instance, url, time its
 * telemetry was seen, telemetry and EID.
 */
public class Eddystone implements Parcelable {

    public static final Creator CREATOR = new EddystoneCreator();

    public final MacAddress macAddress;
    public final int calibratedTxPower;
    public final int rssi;
    public final String namespace;
    public final String instance;
    public final String url;
    /**
     * A boxed Long, so frames without telemetry can leave it null.
     */
    public final Long telemetryLastSeenMillis;
    public final EddystoneTelemetry telemetry;
    public final EddystoneEID eid;

    public Eddystone(MacAddress macAddress, int calibratedTxPower, int rssi, String namespace, String instance,
            String url, Long telemetryLastSeenMillis, EddystoneTelemetry telemetry, EddystoneEID eid) {
        this.macAddress = macAddress;
        this.calibratedTxPower = calibratedTxPower;
        this.rssi = rssi;
        this.namespace = namespace;
        this.instance = instance;
        this.url = url;
        this.telemetryLastSeenMillis = telemetryLastSeenMillis;
        this.telemetry = telemetry;
        this.eid = eid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, writeString, writeSerializable and writeParcelable all accept null, which
        // suits the fields that one frame type leaves empty.
        dest.writeValue(macAddress);
        dest.writeInt(calibratedTxPower);
        dest.writeInt(rssi);
        dest.writeString(namespace);
        dest.writeString(instance);
        dest.writeString(url);
        dest.writeSerializable(telemetryLastSeenMillis);
        dest.writeParcelable(telemetry, flags);
        dest.writeParcelable(eid, flags);
    }
}
