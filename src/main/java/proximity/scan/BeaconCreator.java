/*
 * Parcelable creator that rebuilds Beacon objects by passing the Parcel to Beacon's parcel
 * constructor, and allocates typed arrays.
 */
package proximity.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.Beacon;

public final class BeaconCreator  implements Parcelable.Creator<Beacon> {

  @Override
  public Beacon createFromParcel(Parcel parcel) {
    return new Beacon(parcel, null);
  }

  @Override
  public Beacon[] newArray(int size) {
    return new Beacon[size];
  }
}
