/*
 * Parcelable creator that rebuilds ChatItem objects through ChatItem's Parcel constructor and
 * allocates ChatItem arrays of the requested size.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvolor.dealerapp.pro.logic.models.ChatItem;

public final class ChatItemCreator implements Parcelable.Creator {
    @Override
    public ChatItem createFromParcel(Parcel in) {
        return new ChatItem(in);
    }

    @Override
    public ChatItem[] newArray(int size) {
        return new ChatItem[size];
    }
}
