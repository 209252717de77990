/*
 * Parcelable creator for DeviceId that reads an int length and then that many bytes, and wraps the
 * whole array; the writer has to store the length before the bytes.
 */
package proximity.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.DeviceId;

public final class DeviceIdCreator implements Parcelable.Creator<DeviceId> {

  @Override public DeviceId createFromParcel(Parcel parcel) {
    int length = parcel.readInt();
    byte[] raw = new byte[length];
    parcel.readByteArray(raw);
    return  new DeviceId(raw, 0, length);
  }

  @Override public DeviceId[] newArray(int size) {
    return new DeviceId[size];
  }
}
