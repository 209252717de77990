package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import app.cloud.model.BeaconColor;
import app.cloud.model.NearableType;
import proximity.scan.NearableCreator;
import proximity.scan.ScreenOrientation;
import proximity.scan.SignalStrength;

/**
 * An Estimote nearable (sticker): identifier (b), type (r), color (f), hardware (c) and firmware
 * (d_3) versions, temperature (e), moving (g), rssi (h), tx power (i), acceleration (j, k, l),
 * current and last motion state durations in seconds (n, o), orientation (p), signal zone (q).
 */
public class Nearable implements Parcelable {

    public static final Creator<Nearable> CREATOR = new NearableCreator();

    public final String b;
    public final NearableType r;
    public final BeaconColor f;
    public final String c;
    public final String d_3;
    public final double e;
    public final boolean g;
    public final int h;
    public final int i;
    public final double j;
    public final double k;
    public final double l;
    public final long n;
    public final long o;
    public final ScreenOrientation p;
    public final SignalStrength q;

    public Nearable(String identifier, NearableType type, BeaconColor color, String hardwareVersion,
            String firmwareVersion, double temperature, boolean isMoving, int rssi, int txPower,
            double xAcceleration, double yAcceleration, double zAcceleration,
            long currentMotionStateDuration, long lastMotionStateDuration, ScreenOrientation orientation,
            SignalStrength zone) {
        this.b = identifier;
        this.r = type;
        this.f = color;
        this.c = hardwareVersion;
        this.d_3 = firmwareVersion;
        this.e = temperature;
        this.g = isMoving;
        this.h = rssi;
        this.i = txPower;
        this.j = xAcceleration;
        this.k = yAcceleration;
        this.l = zAcceleration;
        this.n = currentMotionStateDuration;
        this.o = lastMotionStateDuration;
        this.p = orientation;
        this.q = zone;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so adding a field means
     * changing both methods in step.
     */
    public Nearable(Parcel parcel) {
        this.b = parcel.readString();
        // Enums travel as ordinals. An ordinal outside values() throws
        // ArrayIndexOutOfBoundsException, and reordering the constants changes what a number
        // means.
        this.r = NearableType.values()[parcel.readInt()];
        this.f = BeaconColor.values()[parcel.readInt()];
        this.c = parcel.readString();
        this.d_3 = parcel.readString();
        this.e = parcel.readDouble();
        // Any non-zero int reads as true.
        this.g = parcel.readInt() != 0;
        this.h = parcel.readInt();
        this.i = parcel.readInt();
        this.j = parcel.readDouble();
        this.k = parcel.readDouble();
        this.l = parcel.readDouble();
        this.n = parcel.readLong();
        this.o = parcel.readLong();
        this.p = ScreenOrientation.values()[parcel.readInt()];
        this.q = SignalStrength.values()[parcel.readInt()];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        // ordinal() is called on the type, color, orientation and zone, so a null in any of them
        // throws NullPointerException here.
        dest.writeInt(r.ordinal());
        dest.writeInt(f.ordinal());
        dest.writeString(c);
        dest.writeString(d_3);
        dest.writeDouble(e);
        dest.writeInt(g ? 1 : 0);
        dest.writeInt(h);
        dest.writeInt(i);
        dest.writeDouble(j);
        dest.writeDouble(k);
        dest.writeDouble(l);
        dest.writeLong(n);
        dest.writeLong(o);
        dest.writeInt(p.ordinal());
        dest.writeInt(q.ordinal());
    }
}
