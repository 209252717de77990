/*
 * Parcelable creator that rebuilds EddystoneEID objects from a Parcel and allocates EddystoneEID
 * arrays.
 */
package app.eddystone.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.eddystone.EddystoneEID;

public final class EddystoneEIDCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The EddystoneEID constructor takes the parcel directly.
        return new EddystoneEID(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // Allocates a typed array of length i.
        return new EddystoneEID[i];
    }
}
