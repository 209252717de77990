/*
 * Parcelable creator that rebuilds Inventory objects through Inventory's Parcel constructor and
 * allocates Inventory arrays of the requested size.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvolor.dealerapp.pro.logic.models.Inventory;

public final class InventoryCreator implements Parcelable.Creator {
    @Override
    public Inventory createFromParcel(Parcel in) {
        return new Inventory(in);
    }

    @Override
    public Inventory[] newArray(int size) {
        return new Inventory[size];
    }
}
