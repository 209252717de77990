/*
 * Lets Android rebuild InventorySearchData objects from a Parcel, passing itself into the
 * constructor, and allocates typed arrays of the requested size.
 */
package app.dealer.inventory;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;

public final class InventorySearchDataCreator implements Parcelable.Creator<InventorySearchData> {
	@Override
	public InventorySearchData createFromParcel(Parcel source) {
		return new InventorySearchData(source, this);
	}

	@Override
	public InventorySearchData[] newArray (int size) {
		return new InventorySearchData[size];
	}
}
