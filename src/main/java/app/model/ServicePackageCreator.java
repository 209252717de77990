package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;

/**
 * Parcelable creator that rebuilds ServicePackage objects with null as the constructor's second
 * argument and allocates ServicePackage arrays.
 */
public final class ServicePackageCreator implements Parcelable.Creator {
    @Override
    public ServicePackage createFromParcel(Parcel in) {
        return new ServicePackage(in, null);
    }

    @Override
    public ServicePackage[] newArray(int size) {
        return new ServicePackage[size];
    }
}
