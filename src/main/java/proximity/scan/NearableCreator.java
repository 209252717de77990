/*
 * Parcelable creator that rebuilds Nearable objects by passing the Parcel to Nearable's parcel
 * constructor, and allocates typed arrays.
 */
package proximity.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.Nearable;

public final class NearableCreator implements Parcelable.Creator<Nearable> {

  @Override
  public Nearable createFromParcel(Parcel parcel) {
    return new Nearable(parcel);
  }

  @Override
  public Nearable[] newArray(int size) {
    return new Nearable[size];
  }
}
