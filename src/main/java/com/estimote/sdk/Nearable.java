/*
 * Immutable snapshot of a nearable's advertised state, passed between processes as a Parcelable.
 * Enum fields travel as their ordinal and are restored with values(), the boolean travels as an
 * int, and everything else uses its own Parcel type. The Parcel constructor must read in exactly
 * the order writeToParcel writes.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import app.cloud.model.BeaconColor;
import app.cloud.model.NearableType;
import proximity.scan.NearableCreator;
import proximity.scan.ScreenOrientation;
import proximity.scan.SignalStrength;

/**
 * An Estimote nearable (sticker): identifier, type, color, hardware and firmware versions,
 * temperature, moving, rssi, tx power, acceleration, current and last motion state durations in
 * seconds, orientation, signal zone.
 */
public class Nearable implements Parcelable {

    public static final Creator<Nearable> CREATOR = new NearableCreator();

    public final String identifier;
    public final NearableType type;
    public final BeaconColor color;
    public final String hardwareVersion;
    public final String firmwareVersion;
    public final double temperature;
    public final boolean isMoving;
    public final int rssi;
    public final int txPower;
    public final double xAcceleration;
    public final double yAcceleration;
    public final double zAcceleration;
    public final long currentMotionStateDuration;
    public final long lastMotionStateDuration;
    public final ScreenOrientation orientation;
    public final SignalStrength zone;

    public Nearable(String identifier, NearableType type, BeaconColor color, String hardwareVersion,
            String firmwareVersion, double temperature, boolean isMoving, int rssi, int txPower,
            double xAcceleration, double yAcceleration, double zAcceleration,
            long currentMotionStateDuration, long lastMotionStateDuration, ScreenOrientation orientation,
            SignalStrength zone) {
        this.identifier = identifier;
        this.type = type;
        this.color = color;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
        this.temperature = temperature;
        this.isMoving = isMoving;
        this.rssi = rssi;
        this.txPower = txPower;
        this.xAcceleration = xAcceleration;
        this.yAcceleration = yAcceleration;
        this.zAcceleration = zAcceleration;
        this.currentMotionStateDuration = currentMotionStateDuration;
        this.lastMotionStateDuration = lastMotionStateDuration;
        this.orientation = orientation;
        this.zone = zone;
    }

    public Nearable(Parcel parcel) {
        this.identifier = parcel.readString();
        // Enums come back by ordinal, so both sides must have the same constant order; an
        // out-of-range ordinal throws ArrayIndexOutOfBoundsException.
        this.type = NearableType.values()[parcel.readInt()];
        this.color = BeaconColor.values()[parcel.readInt()];
        this.hardwareVersion = parcel.readString();
        this.firmwareVersion = parcel.readString();
        this.temperature = parcel.readDouble();
        // Any non-zero int reads as true; writeToParcel writes 1 or 0.
        this.isMoving = parcel.readInt() != 0;
        this.rssi = parcel.readInt();
        this.txPower = parcel.readInt();
        this.xAcceleration = parcel.readDouble();
        this.yAcceleration = parcel.readDouble();
        this.zAcceleration = parcel.readDouble();
        this.currentMotionStateDuration = parcel.readLong();
        this.lastMotionStateDuration = parcel.readLong();
        this.orientation = ScreenOrientation.values()[parcel.readInt()];
        this.zone = SignalStrength.values()[parcel.readInt()];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        // ordinal() is called on each enum field, so a null type, color, orientation or zone
        // throws NullPointerException when parcelling.
        dest.writeInt(type.ordinal());
        dest.writeInt(color.ordinal());
        dest.writeString(hardwareVersion);
        dest.writeString(firmwareVersion);
        dest.writeDouble(temperature);
        // Written as 1 or 0 because the reader expects an int here.
        dest.writeInt(isMoving ? 1 : 0);
        dest.writeInt(rssi);
        dest.writeInt(txPower);
        dest.writeDouble(xAcceleration);
        dest.writeDouble(yAcceleration);
        dest.writeDouble(zAcceleration);
        dest.writeLong(currentMotionStateDuration);
        dest.writeLong(lastMotionStateDuration);
        dest.writeInt(orientation.ordinal());
        dest.writeInt(zone.ordinal());
    }
}
