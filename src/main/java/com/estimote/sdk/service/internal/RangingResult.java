/*
 * Parcelable result pairing a region with a copy of the beacons ranged in it; writeToParcel writes
 * the region and then the list, which is the order the CREATOR must read them in.
 */
package com.estimote.sdk.service.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import d.d.a.l0.scan.RangingResultCreator;

/**
 * The beacons of a ranged region after one scan cycle (message 3).
 */
public class RangingResult implements Parcelable {

    public static final Creator CREATOR = new RangingResultCreator();

    public final Region region;
    public final List<Beacon> beacons;

    public RangingResult(Region region, Collection beacons) {
        this.region = region;
        // Accepts any Collection, such as a set, and copies it into an ordered list so writeList
        // can parcel it and later changes by the caller do not reach this result.
        this.beacons = new ArrayList<>(beacons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(region, flags);
        dest.writeList(beacons);
    }
}
