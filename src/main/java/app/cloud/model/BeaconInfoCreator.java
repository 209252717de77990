/*
 * Parcelable creator that rebuilds BeaconInfo objects from a Parcel and allocates BeaconInfo
 * arrays.
 */
package app.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.cloud.model.BeaconInfo;

public final class BeaconInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The BeaconInfo constructor takes the parcel directly.
        return new BeaconInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // Allocates a typed BeaconInfo array of length i.
        return new BeaconInfo[i];
    }
}
