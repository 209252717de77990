/*
 * Parcelable creator that rebuilds a ConfigurableDevice from a Parcel by reading its kind, its
 * device id and its MAC address.
 */
package app.connection.scanner;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.DeviceId;
import com.estimote.sdk.MacAddress;
import com.estimote.sdk.connection.scanner.ConfigurableDevice;

public final class ConfigurableDeviceCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads in a fixed order: an int ordinal that indexes DeviceKind.values(), then the
        // DeviceId and MacAddress parcelables. For example, 1 maps to PROXIMITY_BEACON. An ordinal
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return new ConfigurableDevice(DeviceKind.values()[parcel.readInt()], (DeviceId) parcel.readParcelable(ConfigurableDevice.class.getClassLoader()), (MacAddress) parcel.readParcelable(ConfigurableDevice.class.getClassLoader()));
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConfigurableDevice[i];
    }
}
