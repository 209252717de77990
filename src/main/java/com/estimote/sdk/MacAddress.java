/*
 * Holds a Bluetooth address as raw bytes, with parsing from and formatting to colon-separated hex.
 * equals and hashCode compare array contents, so equal addresses work as map keys. It is parcelled
 * as a length followed by the bytes.
 */
package com.estimote.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import d.d.a.l0.scan.PlaceholderToken;
import proximity.scan.MacAddressCreator;

/**
 * A Bluetooth device address, kept as its bytes.
 */
public class MacAddress implements Parcelable {

    public static final Creator<MacAddress> CREATOR = new MacAddressCreator();

    public final byte[] bytes;

    public MacAddress(byte[] bytes, PlaceholderToken marker) {
        // The array is stored without copying, so equality and the hash follow any later change to
        // the caller's array.
        this.bytes = bytes;
    }

    /**
     * Parses "AA:BB:CC:DD:EE:FF" (the colons are optional).
     */
    public static MacAddress fromString(String address) {
        // Colons are removed first, so "aa:bb" and "aabb" give the same bytes; an odd digit count
        // is rejected.
        String hex = address.replace(":", "");
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Invalid MAC address: " + address);
        }
        byte[] raw = new byte[hex.length() / 2];
        for (int i = 0; i < raw.length; i++) {
            // Each pair is parsed base 16 and narrowed to a byte: "0A" gives 10 and "FF" gives -1,
            // which toStandardString masks back to FF; non-hex text throws NumberFormatException.
            raw[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new MacAddress(raw, null);
    }

    /**
     * The "AA:BB:CC:DD:EE:FF" form.
     */
    public String toStandardString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // Uppercase with colons, so bytes 0x0A and 0xFF become "0A:FF".
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        return Arrays.equals(bytes, ((MacAddress) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
