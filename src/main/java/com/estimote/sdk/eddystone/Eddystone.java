package com.estimote.sdk.eddystone;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.MacAddress;

import app.eddystone.parcel.EddystoneCreator;

/**
 * An Eddystone beacon: address, calibrated tx power (c), rssi (d_3), namespace (e), instance (f),
 * url (g_2), time its telemetry was seen (h), telemetry (i) and EID (j).
 */
public class Eddystone implements Parcelable {

    public static final Creator CREATOR = new EddystoneCreator();

    public final MacAddress b;
    public final int c;
    public final int d_3;
    public final String e;
    public final String f;
    public final String g_2;
    public final Long h;
    public final EddystoneTelemetry i;
    public final EddystoneEID j;

    public Eddystone(MacAddress macAddress, int calibratedTxPower, int rssi, String namespace, String instance,
            String url, Long telemetryLastSeenMillis, EddystoneTelemetry telemetry, EddystoneEID eid) {
        this.b = macAddress;
        this.c = calibratedTxPower;
        this.d_3 = rssi;
        this.e = namespace;
        this.f = instance;
        this.g_2 = url;
        this.h = telemetryLastSeenMillis;
        this.i = telemetry;
        this.j = eid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The address goes through writeValue, which adds a type tag, so the reader must use
        // readValue here and not readParcelable.
        dest.writeValue(b);
        dest.writeInt(c);
        dest.writeInt(d_3);
        dest.writeString(e);
        dest.writeString(f);
        dest.writeString(g_2);
        // The Long is written as a Serializable, so a null time stays null.
        dest.writeSerializable(h);
        // Telemetry and EID may be null, and writeParcelable records that.
        dest.writeParcelable(i, flags);
        dest.writeParcelable(j, flags);
    }
}
