package app.cloud.model;

import com.estimote.sdk.DeviceId;
import com.estimote.sdk.telemetry.Vector;

import d.d.a.k0.c.a.a.a.l0.b_2;

/**
 * Telemetry record whose fields are bound to the JSON keys named in their annotations.
 */
public class Telemetry {
    @b_2("identifier")
    public DeviceId deviceId;
    @b_2("acceleration")
    public Vector acceleration;
    @b_2("magnetic_field")
    public Vector magneticField;
    /**
     * Created eagerly, so this is non-null unless it is later overwritten.
     */
    @b_2("motion")
    public Motion motion = new Motion();
    @b_2("warnings")
    public Warnings warnings = new Warnings();
}
