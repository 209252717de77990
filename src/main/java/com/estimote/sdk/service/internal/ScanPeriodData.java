package com.estimote.sdk.service.internal;

import android.os.Parcel;
import android.os.Parcelable;

import d.d.a.l0.scan.ScanPeriodDataCreator;

/**
 * How long one scan lasts (b) and how long to wait between scans (c), in milliseconds.
 */
public class ScanPeriodData implements Parcelable {

    public static final Creator CREATOR = new ScanPeriodDataCreator();

    public final long b;
    public final long c;

    public ScanPeriodData(long scanPeriodMillis, long waitTimeMillis) {
        this.b = scanPeriodMillis;
        this.c = waitTimeMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Scan period first, then wait time; the creator has to read them in the same order.
        dest.writeLong(b);
        dest.writeLong(c);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes rather than instanceof means a subclass instance is never equal to a
        // ScanPeriodData.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScanPeriodData that = (ScanPeriodData) o;
        return b == that.b && c == that.c;
    }

    @Override
    public int hashCode() {
        // Each long is folded into an int the way Long.hashCode does it, e.g. b = 1000, c = 0
        // gives 1000 * 31 + 0 = 31000. Equal objects get equal hashes because both methods use
        // only b and c.
        return (int) (b ^ (b >>> 32)) * 31 + (int) (c ^ (c >>> 32));
    }

    @Override
    public String toString() {
        return "ScanPeriodData{scanPeriodMillis=" + b + ", waitTimeMillis=" + c + "}";
    }
}
