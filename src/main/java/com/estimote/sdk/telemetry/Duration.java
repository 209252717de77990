/*
 * Parcelable amount of time: value counted in the given TimeUnit, written as the unit's ordinal
 * and then the value.
 */
package com.estimote.sdk.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

import d.d.a.telemetry.DurationCreator;

/**
 * A count (value) of time units (unit).
 */
public class Duration implements Parcelable {

    public static final Creator CREATOR = new DurationCreator();

    public final TimeUnit unit;
    public final long value;

    public Duration(TimeUnit unit, long value) {
        this.unit = unit;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal ties the parcel to TimeUnit's constant order; a null unit throws
        // NullPointerException here.
        dest.writeInt(unit.ordinal());
        dest.writeLong(value);
    }
}
