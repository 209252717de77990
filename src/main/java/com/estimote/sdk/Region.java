/*
 * A region of beacons to range or monitor: a required identifier plus an optional proximity UUID,
 * major and minor. Equality and hashing cover all four fields, null included, so regions that
 * differ only in a filter value are distinct. Parcelling writes the identifier as a string and the
 * three optional fields by writeValue, so their nulls come back as null.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import d.d.a.l0.scan.PlaceholderToken;
import proximity.scan.RegionCreator;

/**
 * A set of beacons: an identifier and an optional proximity UUID, major and minor (null matches
 * any).
 */
public class Region implements Parcelable {

    public static final Creator<Region> CREATOR = new RegionCreator();

    public final String identifier;
    public final UUID proximityUUID;
    /**
     * Integer rather than int, so that null can stand for no filter.
     */
    public final Integer major;
    public final Integer minor;

    public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
        // Rejected up front because equals, hashCode and toString all dereference identifier.
        if (identifier == null) {
            throw new NullPointerException("identifier cannot be null");
        }
        this.identifier = identifier;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    public Region(Parcel parcel, PlaceholderToken marker) {
        this.identifier = parcel.readString();
        this.proximityUUID = (UUID) parcel.readValue(UUID.class.getClassLoader());
        // readValue restores the null that writeValue wrote for an absent filter.
        this.major = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.minor = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeValue(proximityUUID);
        dest.writeValue(major);
        dest.writeValue(minor);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Region region = (Region) o;
        if (!identifier.equals(region.identifier)) {
            return false;
        }
        // Two nulls match and a null never matches a value, so Region("a", u, null, null) differs
        // from Region("a", u, 1, null).
        if (major != null ? !major.equals(region.major) : region.major != null) {
            return false;
        }
        if (minor != null ? !minor.equals(region.minor) : region.minor != null) {
            return false;
        }
        return proximityUUID != null ? proximityUUID.equals(region.proximityUUID) : region.proximityUUID == null;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the 31 multiplier, counting null as 0, so equal regions always
        // hash alike.
        int result = identifier.hashCode();
        result = 31 * result + (proximityUUID != null ? proximityUUID.hashCode() : 0);
        result = 31 * result + (major != null ? major.hashCode() : 0);
        result = 31 * result + (minor != null ? minor.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Region{identifier='" + identifier + "', proximityUUID=" + proximityUUID + ", major=" + major + ", minor=" + minor + "}";
    }
}
