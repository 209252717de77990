/*
 * Rebuilds a MonitoringResult from a Parcel by reading its region, state and beacon list in that
 * order, which must match the order they were written.
 */
package d.d.a.l0.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.Region;
import com.estimote.sdk.service.internal.MonitoringResult;

import proximity.scan.RegionState;

import java.util.ArrayList;

public final class MonitoringResultCreator implements Parcelable.Creator {

    @Override
    @SuppressWarnings("unchecked")
    public Object createFromParcel(Parcel source) {
        ClassLoader arbitraryClassLoader = MonitoringResultCreator.class.getClassLoader();
        Region region = source.readParcelable(arbitraryClassLoader);
        // The state travels as its enum ordinal; a value outside RegionState's range throws
        // ArrayIndexOutOfBoundsException.
        RegionState state = RegionState.values()[source.readInt()];
        ArrayList beaconsInRegion = source.readArrayList(arbitraryClassLoader);
        return new MonitoringResult(region, state, beaconsInRegion);
    }

    @Override
    public Object[] newArray(int size) {
        return new MonitoringResult[size];
    }
}
