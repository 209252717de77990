/*
 * Parcelable creator that rebuilds OfferLogixDeal objects from a Parcel with a null second
 * constructor argument and makes typed arrays of the requested size.
 */
package app.model;

import android.os.Parcel;

import com.ralvolor.dealerapp.pro.logic.models.OfferLogixDeal;

public final class OfferLogixDealCreator
        implements android.os.Parcelable.Creator
{
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new OfferLogixDeal(paramParcel, null);
    }

    public final Object[] newArray(int paramInt)
    {
        return (new OfferLogixDeal[paramInt]);
    }
}
