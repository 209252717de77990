package com.ralvolor.dealerapp.pro.logic.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.ServicePackageCreator;

/**
 * A service package offered by the location (DealerDataLoader.parseServicePackages); the
 * service-type list of the scheduler also uses it with only a name.
 */
public class ServicePackage implements Parcelable {
    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator CREATOR = new ServicePackageCreator();

    /**
     * All fields, price and years included, are plain strings; nothing here parses them.
     */
    public String id;
    public String name;
    public String description;
    public String price;
    public String phone;
    public String services;
    public String yearFrom;
    public String yearTo;
    public String imageUrl;
    public String[] makes;
    public String[] models;

    public ServicePackage() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the second argument is unused.
     */
    public ServicePackage(Parcel in, Object unused) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        price = in.readString();
        phone = in.readString();
        services = in.readString();
        yearFrom = in.readString();
        yearTo = in.readString();
        imageUrl = in.readString();
        // A null makes or models array is written as null and read back as null, not as an empty
        // array.
        makes = in.createStringArray();
        models = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the read order in ServicePackage(Parcel, Object).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(price);
        dest.writeString(phone);
        dest.writeString(services);
        dest.writeString(yearFrom);
        dest.writeString(yearTo);
        dest.writeString(imageUrl);
        dest.writeStringArray(makes);
        dest.writeStringArray(models);
    }
}
