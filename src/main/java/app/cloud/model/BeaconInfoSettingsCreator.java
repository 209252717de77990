/*
 * Parcelable creator that rebuilds BeaconInfoSettings objects from a Parcel and allocates
 * BeaconInfoSettings arrays.
 */
package app.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.cloud.model.BeaconInfoSettings;

public final class BeaconInfoSettingsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The BeaconInfoSettings constructor takes the parcel directly.
        return new BeaconInfoSettings(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // Allocates a typed array of length i.
        return new BeaconInfoSettings[i];
    }
}
