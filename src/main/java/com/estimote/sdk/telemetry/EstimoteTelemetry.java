package com.estimote.sdk.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.DeviceId;

import java.util.Date;

import d.d.a.telemetry.TelemetryCreator;

/**
 * Telemetry of an Estimote beacon, put together from its telemetry frames: time (b), rssi (c),
 * version (d_3), device id (e), pressure (f), light (g), battery voltage (k), acceleration (h),
 * magnetic field (i), firmware extra (j), motion durations (l, m, n), flags (o..r).
 */
public class EstimoteTelemetry implements Parcelable {

    public static final Creator CREATOR = new TelemetryCreator();

    public Date b;
    public int c;
    public int d_3;
    public DeviceId e;
    public Double f;
    public Double g;
    public Vector h;
    public Vector i;
    public Integer j;
    public Double k;
    public Duration l;
    public Duration m;
    public Duration n;
    public boolean[] o;
    public boolean p;
    public boolean q;
    public boolean r;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null time is written as 0L and cannot be told apart from a time of exactly 0.
        dest.writeLong(b == null ? 0L : b.getTime());
        dest.writeInt(c);
        dest.writeInt(d_3);
        dest.writeParcelable(e, flags);
        // Null readings are written as 0.0, the same as a real reading of zero.
        dest.writeDouble(f == null ? 0.0 : f);
        dest.writeDouble(g == null ? 0.0 : g);
        dest.writeParcelable(h, flags);
        dest.writeParcelable(i, flags);
        dest.writeDouble(k == null ? 0.0 : k);
        // j is written after k, not in field order; the reader must follow this order. A null j is
        // written as -1.
        dest.writeInt(j == null ? -1 : j);
    }
}
