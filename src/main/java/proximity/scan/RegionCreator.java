/*
 * Parcelable creator that rebuilds Region objects through Region's parcel constructor, and
 * allocates typed arrays for unparcelling lists.
 */
package proximity.scan;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.Region;

public final class RegionCreator implements Parcelable.Creator<Region> {

  @Override
  public Region createFromParcel(Parcel parcel) {
    return new Region(parcel, null);
  }

  @Override
  public Region[] newArray(int size) {
    return new Region[size];
  }
}
