/*
 * Parcelable creator that rebuilds EddystoneTelemetry from four values read off a Parcel.
 */
package app.eddystone.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.eddystone.EddystoneTelemetry;

public final class EddystoneTelemetryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Left-to-right argument evaluation makes the read order an int, a double and then two
        // longs. The writer must use that same order.
        return new EddystoneTelemetry(parcel.readInt(), parcel.readDouble(), parcel.readLong(), parcel.readLong());
    }

    @Override
    public final Object[] newArray(int i) {
        return new EddystoneTelemetry[i];
    }
}
