/*
 * Rebuilds a Duration from a Parcel by reading an int ordinal into TimeUnit.values() and then a
 * long amount, in that order.
 */
package d.d.a.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.telemetry.Duration;

import java.util.concurrent.TimeUnit;

public final class DurationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return new Duration(TimeUnit.values()[p.readInt()], p.readLong());
    }

    @Override
    public Object[] newArray(int size) {
        return new Duration[size];
    }
}
