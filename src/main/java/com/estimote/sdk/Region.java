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

    public final String b;
    public final UUID c;
    public final Integer d_3;
    public final Integer e;

    /**
     * The identifier is the only field that must be set. equals, hashCode and the id lookups call
     * methods on it without a null check.
     */
    public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
        if (identifier == null) {
            throw new NullPointerException("identifier cannot be null");
        }
        this.b = identifier;
        this.c = proximityUUID;
        this.d_3 = major;
        this.e = minor;
    }

    /**
     * There is no null check here, because the identifier was checked when the writing side built
     * the region.
     */
    public Region(Parcel parcel, PlaceholderToken marker) {
        this.b = parcel.readString();
        this.c = (UUID) parcel.readValue(UUID.class.getClassLoader());
        this.d_3 = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.e = (Integer) parcel.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        // writeValue keeps a null UUID, major or minor as null, so "matches any" survives the
        // round trip.
        dest.writeValue(c);
        dest.writeValue(d_3);
        dest.writeValue(e);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing classes means a SecureRegion never equals a plain Region with the same four
        // values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Region region = (Region) o;
        if (!b.equals(region.b)) {
            return false;
        }
        if (d_3 != null ? !d_3.equals(region.d_3) : region.d_3 != null) {
            return false;
        }
        if (e != null ? !e.equals(region.e) : region.e != null) {
            return false;
        }
        return c != null ? c.equals(region.c) : region.c == null;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, with 0 for null.
        int result = b.hashCode();
        result = 31 * result + (c != null ? c.hashCode() : 0);
        result = 31 * result + (d_3 != null ? d_3.hashCode() : 0);
        result = 31 * result + (e != null ? e.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Region{identifier='" + b + "', proximityUUID=" + c + ", major=" + d_3 + ", minor=" + e + "}";
    }
}
