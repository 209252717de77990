/*
 * Rebuilds a telemetry object from a Parcel by reading fields in a fixed order: a long made into a
 * Date, two ints, a DeviceId, two doubles, two Vectors, a double and an int. The writer must use
 * the same order and types, or each later read picks up the wrong bytes.
 */
package d.d.a.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.DeviceId;
import com.estimote.sdk.telemetry.EstimoteTelemetry;
import com.estimote.sdk.telemetry.Vector;

import java.util.Date;

public final class TelemetryCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        EstimoteTelemetry result = new EstimoteTelemetry();
        result.b = new Date(p.readLong());
        result.c = p.readInt();
        result.d_3 = p.readInt();
        result.e = (DeviceId) p.readParcelable(DeviceId.class.getClassLoader());
        result.f = p.readDouble();
        result.g = p.readDouble();
        result.h = (Vector) p.readParcelable(Vector.class.getClassLoader());
        result.i = (Vector) p.readParcelable(Vector.class.getClassLoader());
        result.k = p.readDouble();
        result.j = p.readInt();
        return result;
    }

    @Override
    public Object[] newArray(int size) {
        return new EstimoteTelemetry[size];
    }
}
