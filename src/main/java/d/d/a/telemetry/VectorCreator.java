/*
 * Rebuilds a Vector from three doubles read in order from a Parcel; newArray supplies the typed
 * array Parcelable needs.
 */
package d.d.a.telemetry;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.telemetry.Vector;

public final class VectorCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel p) {
        return new Vector(p.readDouble(), p.readDouble(), p.readDouble());
    }

    @Override
    public Object[] newArray(int size) {
        return new Vector[size];
    }
}
