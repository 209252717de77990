/*
 * Immutable pair of scan and wait durations in milliseconds that can be parcelled (two longs, scan
 * then wait) and compared by value.
 */
package com.estimote.sdk.service.internal;

import android.os.Parcel;
import android.os.Parcelable;

import d.d.a.l0.scan.ScanPeriodDataCreator;

/**
 * How long one scan lasts and how long to wait between scans, in milliseconds.
 */
public class ScanPeriodData implements Parcelable {

    public static final Creator CREATOR = new ScanPeriodDataCreator();

    public final long scanPeriodMillis;
    public final long waitTimeMillis;

    public ScanPeriodData(long scanPeriodMillis, long waitTimeMillis) {
        this.scanPeriodMillis = scanPeriodMillis;
        this.waitTimeMillis = waitTimeMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(scanPeriodMillis);
        dest.writeLong(waitTimeMillis);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so an instance of a subclass is never equal to this one.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScanPeriodData that = (ScanPeriodData) o;
        return scanPeriodMillis == that.scanPeriodMillis && waitTimeMillis == that.waitTimeMillis;
    }

    @Override
    public int hashCode() {
        // Each long folds its high and low 32 bits together by XOR, as Long.hashCode does, and the
        // scan part is weighted by 31; e.g. scan 1000 and wait 0 give 31000. Equal objects always
        // hash alike.
        return (int) (scanPeriodMillis ^ (scanPeriodMillis >>> 32)) * 31 + (int) (waitTimeMillis ^ (waitTimeMillis >>> 32));
    }

    @Override
    public String toString() {
        return "ScanPeriodData{scanPeriodMillis=" + scanPeriodMillis + ", waitTimeMillis=" + waitTimeMillis + "}";
    }
}
