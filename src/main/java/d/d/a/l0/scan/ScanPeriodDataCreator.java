/*
 * Rebuilds ScanPeriodData from a Parcel by reading two longs and passing them to the constructor
 * in the order they were written.
 */
package d.d.a.l0.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.service.internal.ScanPeriodData;

public final class ScanPeriodDataCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new ScanPeriodData(source.readLong(), source.readLong());
    }

    @Override
    public Object[] newArray(int size) {
        return new ScanPeriodData[size];
    }
}
