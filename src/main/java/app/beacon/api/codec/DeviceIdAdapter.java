package app.beacon.api.codec;

import com.estimote.sdk.DeviceId;
import d.d.a.k0.c.a.a.a.a0;
import d.d.a.k0.c.a.a.a.b0;
import d.d.a.k0.c.a.a.a.k;
import d.d.a.k0.c.a.a.a.l;
import d.d.a.k0.c.a.a.a.u;
import d.d.a.k0.c.a.a.a.v;

import java.lang.reflect.Type;

/**
 * Translates {@link DeviceId} to a hex string and back
 */
public class DeviceIdAdapter implements b0, u {
    @Override
    public v a(Object src, Type typeOfSrc, l context) {
        DeviceId deviceId = (DeviceId) src;
        return new a0(deviceId.a());
    }

    @Override
    public Object b(v json, Type typeOfT, k context) {
        //noinspection ConstantConditions
        String deviceId = json.b();

        // Hex input needs at least 12 characters, six bytes; an odd trailing character is ignored
        // by the division.
        d.c.a.e.a.i.g.k(deviceId.length() / 2 >= 6,
                "Device ID must be at least 6 bytes long");

        // Lowercased before hex decoding, so upper case input is accepted.
        byte[] bytes = d.d.a.k0.e.a.j.c(deviceId.toLowerCase()).j();

        return new DeviceId(bytes, 0, bytes.length);
    }
}
