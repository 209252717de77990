/*
 * Reads an int length and then that many bytes, the order in which the writer must have stored
 * them, and builds the MacAddress from that array; newArray only allocates.
 */
package proximity.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.MacAddress;

/** Parcelable creator for {@link com.estimote.sdk.MacAddress}. */
public final class MacAddressCreator implements  Parcelable.Creator<MacAddress> {

  @Override
  public MacAddress createFromParcel(Parcel parcel) {
    int length = parcel.readInt();
    byte[] raw = new byte[length];
    parcel.readByteArray(raw);

    return new MacAddress(raw, null);
  }

  @Override
  public MacAddress[] newArray(int size) {
    return new MacAddress[size];
  }
}
