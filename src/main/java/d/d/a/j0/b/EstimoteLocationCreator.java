/*
 * Rebuilds an EstimoteLocation from a Parcel, reading a DeviceId and then two ints. The writer
 * must use the same order.
 */
package d.d.a.j0.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.DeviceId;
import com.estimote.sdk.location.EstimoteLocation;

/**
 * Reads the device id, then tx power and rssi.
 */
public final class EstimoteLocationCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        DeviceId deviceId = (DeviceId) parcel.readParcelable(DeviceId.class.getClassLoader());
        // Java evaluates arguments left to right, so the first readInt fills the first int
        // parameter.
        return new EstimoteLocation(deviceId, parcel.readInt(), parcel.readInt());
    }

    @Override
    public Object[] newArray(int size) {
        return new EstimoteLocation[size];
    }
}
