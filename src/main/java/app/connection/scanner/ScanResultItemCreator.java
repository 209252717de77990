/*
 * Parcelable creator that rebuilds ConfigurableDevicesScanner.ScanResultItem objects from a Parcel
 * and allocates arrays of them.
 */
package app.connection.scanner;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.connection.scanner.ConfigurableDevicesScanner;

public final class ScanResultItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Passes the parcel and null to the nested ScanResultItem constructor.
        return new ConfigurableDevicesScanner.ScanResultItem(parcel, null);
    }

    @Override
    public final Object[] newArray(int i) {
        // Allocates a typed ScanResultItem array of length i.
        return new ConfigurableDevicesScanner.ScanResultItem[i];
    }
}
