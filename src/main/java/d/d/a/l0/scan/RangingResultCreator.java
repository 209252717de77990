/*
 * Lets Android rebuild RangingResult objects from a Parcel.
 */
package d.d.a.l0.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.Region;
import com.estimote.sdk.service.internal.RangingResult;

/**
 * Recreates ranging results from a parcel.
 */
public final class RangingResultCreator implements Parcelable.Creator {
    public RangingResultCreator() {
    }

    public Object createFromParcel(Parcel parcel) {
        ClassLoader classLoader = RangingResultCreator.class.getClassLoader();
        // Parcel reads are positional, so the region is read before the beacon list to mirror how
        // the result is written.
        return new RangingResult((Region) parcel.readParcelable(classLoader), parcel.readArrayList(classLoader));
    }

    public Object[] newArray(int size) {
        return new RangingResult[size];
    }
}
