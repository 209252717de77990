/*
 * Immutable reading from a TLM frame: battery voltage, temperature, packet count and uptime in
 * milliseconds, parcelled as an int, a double and two longs.
 */
package com.estimote.sdk.eddystone;

import android.os.Parcel;
import android.os.Parcelable;

import app.eddystone.parcel.EddystoneTelemetryCreator;

/**
 * The content of an Eddystone TLM frame.
 */
public class EddystoneTelemetry implements Parcelable {

    public static final Creator CREATOR = new EddystoneTelemetryCreator();

    public final int batteryVoltage;
    public final double temperature;
    public final long packetCounter;
    public final long uptimeMillis;

    public EddystoneTelemetry(int batteryVoltage, double temperature, long packetCounter, long uptimeMillis) {
        this.batteryVoltage = batteryVoltage;
        this.temperature = temperature;
        this.packetCounter = packetCounter;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order and these primitive widths are the whole parcel layout, so the code that
        // rebuilds an instance must read an int, a double, a long and a long, in that order.
        dest.writeInt(batteryVoltage);
        dest.writeDouble(temperature);
        dest.writeLong(packetCounter);
        dest.writeLong(uptimeMillis);
    }
}
