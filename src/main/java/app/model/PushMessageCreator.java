package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

/**
 * Parcelable creator that rebuilds PushMessage objects through PushMessage's Parcel constructor
 * and allocates PushMessage arrays of the requested size.
 */
public final class PushMessageCreator implements Parcelable.Creator {
    @Override
    public PushMessage createFromParcel(Parcel in) {
        return new PushMessage(in);
    }

    @Override
    public PushMessage[] newArray(int size) {
        return new PushMessage[size];
    }
}
