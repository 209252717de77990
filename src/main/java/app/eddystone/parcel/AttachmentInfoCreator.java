/*
 * Parcelable creator that rebuilds EddystoneEID.AttachmentInfo objects from a Parcel and allocates
 * arrays of them.
 */
package app.eddystone.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.eddystone.EddystoneEID;

public final class AttachmentInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The nested AttachmentInfo constructor takes the parcel directly.
        return new EddystoneEID.AttachmentInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        // Allocates a typed AttachmentInfo array of length i.
        return new EddystoneEID.AttachmentInfo[i];
    }
}
