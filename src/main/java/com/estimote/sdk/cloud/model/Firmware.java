package com.estimote.sdk.cloud.model;

import android.os.Parcel;

import d.d.a.l0.scan.PlaceholderToken;

/**
 * Cloud record, rebuilt only by its creator; no caller reads its fields.
 */
public class Firmware {

    /**
     * Consumes no bytes from the parcel.
     */
    public Firmware(Parcel parcel, PlaceholderToken marker) {
    }
}
