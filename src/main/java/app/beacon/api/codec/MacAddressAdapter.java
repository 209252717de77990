package app.beacon.api.codec;

import com.estimote.sdk.MacAddress;

import d.d.a.k0.c.a.a.a.a0;
import d.d.a.k0.c.a.a.a.b0;
import d.d.a.k0.c.a.a.a.k;
import d.d.a.k0.c.a.a.a.l;
import d.d.a.k0.c.a.a.a.u;
import d.d.a.k0.c.a.a.a.v;

import java.lang.reflect.Type;

/**
 * Translates {@link MacAddress} to a string and back
 */
public class MacAddressAdapter implements b0, u {
    @Override
    public v a(Object src, Type typeOfSrc, l context) {
        // Writes the address in its string form so reading can parse it back.
        MacAddress macAddress = (MacAddress) src;
        //noinspection ConstantConditions
        return new a0(macAddress.d());
    }

    /**
     * Parsing and validation of the text are left entirely to MacAddress.
     */
    @Override
    public Object b(v json, Type typeOfT, k context) {
        //noinspection ConstantConditions
        return MacAddress.b(json.b());
    }
}
