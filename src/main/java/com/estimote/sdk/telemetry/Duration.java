package com.estimote.sdk.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

import d.d.a.telemetry.DurationCreator;

/**
 * A count (c) of time units (b).
 */
public class Duration implements Parcelable {

    public static final Creator CREATOR = new DurationCreator();

    public final TimeUnit b;
    public final long c;

    public Duration(TimeUnit unit, long value) {
        this.b = unit;
        this.c = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The unit goes as its ordinal (MILLISECONDS is 2, SECONDS is 3), so reading it back
        // depends on TimeUnit's constant order. A null unit throws here.
        dest.writeInt(b.ordinal());
        dest.writeLong(c);
    }
}
