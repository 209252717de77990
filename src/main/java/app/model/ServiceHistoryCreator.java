package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvolor.dealerapp.pro.logic.models.ServiceHistory;

/**
 * Parcelable creator that rebuilds ServiceHistory objects through ServiceHistory's Parcel
 * constructor and allocates ServiceHistory arrays of the requested size.
 */
public final class ServiceHistoryCreator implements Parcelable.Creator {
    @Override
    public ServiceHistory createFromParcel(Parcel in) {
        return new ServiceHistory(in);
    }

    @Override
    public ServiceHistory[] newArray(int size) {
        return new ServiceHistory[size];
    }
}
