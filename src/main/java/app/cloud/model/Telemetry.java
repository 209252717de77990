/*
 * Gson model of one telemetry reading: a device identifier, acceleration and magnetic field
 * vectors, motion data and warnings.
 */
package app.cloud.model;

import com.estimote.sdk.DeviceId;
import com.estimote.sdk.telemetry.Vector;

import com.google.gson.annotations.SerializedName;

public class Telemetry {
    @SerializedName("identifier")
    public DeviceId deviceId;
    @SerializedName("acceleration")
    public Vector acceleration;
    @SerializedName("magnetic_field")
    public Vector magneticField;
    /**
     * Motion and warnings start as empty objects, so they stay non-null when the JSON omits these
     * keys.
     */
    @SerializedName("motion")
    public Motion motion = new Motion();
    @SerializedName("warnings")
    public Warnings warnings = new Warnings();
}
