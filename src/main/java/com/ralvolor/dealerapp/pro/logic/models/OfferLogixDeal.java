/*
 * Holds one finance offer as text, so it can be passed between screens as a Parcelable and sorted
 * so that offers of one group sit together. isHeader is the only non-text field, and it travels
 * through the parcel as an int.
 */
package com.ralvolor.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.OfferLogixDealCreator;

/**
 * One lease or loan offer of an OfferLogix quote, filled by OfferXmlHandler. A header row of the
 * offer list carries only groupName and isHeader.
 */
public class OfferLogixDeal implements Parcelable, Comparable<OfferLogixDeal> {
    /**
     * Android finds this public static CREATOR by name when it rebuilds a deal from a parcel.
     */
    public static final Creator CREATOR = new OfferLogixDealCreator();

    public String dealType;
    public String groupName;
    public String term;
    public String paymentAmount;
    public String purchasePrice;
    public String dueAtSigning;
    public String totalOfPayments;
    public String residual;
    public String retail;
    public String excessMileageFee;
    public String securityDeposit;
    public String downPayment;
    public String dispositionFee;
    public String acquisitionFee;
    public String purchaseOption;
    public String mileageAllowed;
    public String offerExpires;
    public String residOrg;
    public String interestRate;
    public String disclaimer;
    public String programName;
    /**
     * Parcelled as 1 or 0, as the last value written.
     */
    public boolean isHeader;

    /**
     * Every field starts null; compareTo treats a null group or term as "".
     */
    public OfferLogixDeal() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the second argument is unused.
     */
    public OfferLogixDeal(Parcel in, Object unused) {
        dealType = in.readString();
        groupName = in.readString();
        term = in.readString();
        paymentAmount = in.readString();
        purchasePrice = in.readString();
        dueAtSigning = in.readString();
        totalOfPayments = in.readString();
        residual = in.readString();
        retail = in.readString();
        excessMileageFee = in.readString();
        securityDeposit = in.readString();
        downPayment = in.readString();
        dispositionFee = in.readString();
        acquisitionFee = in.readString();
        purchaseOption = in.readString();
        mileageAllowed = in.readString();
        offerExpires = in.readString();
        residOrg = in.readString();
        interestRate = in.readString();
        disclaimer = in.readString();
        programName = in.readString();
        // Any non-zero int reads back as true.
        isHeader = in.readInt() != 0;
    }

    /**
     * Orders deals by group name, then by term, so the deals of one group sit together.
     */
    @Override
    public int compareTo(OfferLogixDeal other) {
        String group = groupName == null ? "" : groupName;
        String otherGroup = other.groupName == null ? "" : other.groupName;
        // Group names compare without case, so "Lease" and "lease" form one group.
        int result = group.compareToIgnoreCase(otherGroup);
        if (result != 0) {
            return result;
        }
        String thisTerm = term == null ? "" : term;
        String otherTerm = other.term == null ? "" : other.term;
        // Terms compare as text, not as numbers: "36" comes before "48", but "120" also comes
        // before "36" because '1' < '3'. Equal group and term give 0.
        return thisTerm.compareTo(otherTerm);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    /**
     * Write order must match the read order in OfferLogixDeal(Parcel, Object).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings come first in field order, with isHeader last; the constructor reads them back
        // in exactly this sequence.
        dest.writeString(dealType);
        dest.writeString(groupName);
        dest.writeString(term);
        dest.writeString(paymentAmount);
        dest.writeString(purchasePrice);
        dest.writeString(dueAtSigning);
        dest.writeString(totalOfPayments);
        dest.writeString(residual);
        dest.writeString(retail);
        dest.writeString(excessMileageFee);
        dest.writeString(securityDeposit);
        dest.writeString(downPayment);
        dest.writeString(dispositionFee);
        dest.writeString(acquisitionFee);
        dest.writeString(purchaseOption);
        dest.writeString(mileageAllowed);
        dest.writeString(offerExpires);
        dest.writeString(residOrg);
        dest.writeString(interestRate);
        dest.writeString(disclaimer);
        dest.writeString(programName);
        // Booleans go into the parcel as an int.
        dest.writeInt(isHeader ? 1 : 0);
    }
}
