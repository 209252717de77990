/*
 * Parcelable creator that rebuilds NearableInfo objects from a Parcel and allocates NearableInfo
 * arrays.
 */
package app.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.cloud.model.NearableInfo;

public final class NearableInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Passes the parcel and null as the two constructor arguments.
        return new NearableInfo(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        // Allocates a typed NearableInfo array of length i.
        return new NearableInfo[i];
    }
}
