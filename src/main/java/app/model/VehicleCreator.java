package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

/**
 * Parcelable creator that rebuilds Vehicle objects through Vehicle's Parcel constructor and
 * allocates Vehicle arrays of the requested size.
 */
public final class VehicleCreator implements Parcelable.Creator {
    @Override
    public Vehicle createFromParcel(Parcel in) {
        return new Vehicle(in);
    }

    @Override
    public Vehicle[] newArray(int size) {
        return new Vehicle[size];
    }
}
