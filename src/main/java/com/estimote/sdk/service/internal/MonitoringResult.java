/*
 * Parcelable result holding a region, its RegionState and its own copy of the beacon list.
 * writeToParcel writes the region, then the state's ordinal, then the list, and the CREATOR has to
 * read them back in that order.
 */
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

    public final Region region;
    public final RegionState state;
    public final List<Beacon> beacons;

    public MonitoringResult(Region region, RegionState state, List beacons) {
        this.region = region;
        this.state = state;
        // Copying keeps later changes to the caller's list out of this result; a null list throws
        // NullPointerException.
        this.beacons = new ArrayList<>(beacons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(region, flags);
        // Stored as the ordinal, so reordering the RegionState constants changes what existing
        // parcels decode to.
        dest.writeInt(state.ordinal());
        dest.writeList(beacons);
    }
}
