package com.estimote.sdk.service.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;

import java.util.ArrayList;
import java.util.List;

import d.d.a.l0.scan.MonitoringResultCreator;
import proximity.scan.RegionState;

/**
 * A region entered or left, with the beacons seen in it (message 18).
 */
public class MonitoringResult implements Parcelable {

    public static final Creator CREATOR = new MonitoringResultCreator();

    public final Region b;
    public final RegionState c;
    public final List<Beacon> d_3;

    public MonitoringResult(Region region, RegionState state, List beacons) {
        this.b = region;
        this.c = state;
        // The beacons are copied into a new list, so later changes to the caller's list do not
        // reach this result.
        this.d_3 = new ArrayList<>(beacons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(b, flags);
        // The state travels as its ordinal, so reordering the RegionState constants changes what a
        // written parcel reads back as.
        dest.writeInt(c.ordinal());
        dest.writeList(d_3);
    }
}
