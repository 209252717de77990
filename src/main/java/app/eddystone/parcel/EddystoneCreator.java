/*
 * Parcelable creator that rebuilds an Eddystone from a Parcel and allocates Eddystone arrays.
 */
package app.eddystone.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.MacAddress;
import com.estimote.sdk.eddystone.Eddystone;
import com.estimote.sdk.eddystone.EddystoneEID;
import com.estimote.sdk.eddystone.EddystoneTelemetry;

public final class EddystoneCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Java evaluates arguments left to right, so this line fixes the read order: a MacAddress
        // through readValue, two ints, three strings, a serialized Long, then a telemetry
        // parcelable and an EID parcelable. Whatever writes the parcel must emit exactly this
        // sequence.
        return new Eddystone((MacAddress) parcel.readValue(MacAddress.class.getClassLoader()), parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), (Long) parcel.readSerializable(), (EddystoneTelemetry) parcel.readParcelable(EddystoneCreator.class.getClassLoader()), (EddystoneEID) parcel.readParcelable(EddystoneCreator.class.getClassLoader()));
    }

    @Override
    public final Object[] newArray(int i) {
        return new Eddystone[i];
    }
}
