/*
 * Value type holding a copy of a byte range as a device identifier, with a hex form and equality
 * by content. equals and hashCode both use the array contents, so two ids built from equal bytes
 * match as map or set keys.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import proximity.scan.DeviceIdCreator;

/**
 * Identifier of an Estimote device, kept as its bytes.
 */
public class DeviceId implements Parcelable {

    public static final Creator<DeviceId> CREATOR = new DeviceIdCreator();

    public final byte[] bytes;

    public DeviceId(byte[] raw, int offset, int length) {
        // copyOfRange makes a copy, so later writes to raw do not change the id; an offset past
        // raw's end throws.
        this.bytes = Arrays.copyOfRange(raw, offset, offset + length);
    }

    /**
     * Lower-case hex form.
     */
    public String toHexString() {
        StringBuilder sb = new StringBuilder();
        // Two lowercase hex digits per byte: bytes 0x0A and 0xFF give "0aff".
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The length is written before the array, and a reader must consume both in that order.
        dest.writeInt(bytes.length);
        dest.writeByteArray(bytes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Arrays.equals(bytes, ((DeviceId) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
