package app.beacon.api.codec;

import d.d.a.k0.c.a.a.a.a0;
import d.d.a.k0.c.a.a.a.b0;
import d.d.a.k0.c.a.a.a.k;
import d.d.a.k0.c.a.a.a.l;
import d.d.a.k0.c.a.a.a.u;
import d.d.a.k0.c.a.a.a.v;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Adapter for {@link UUID}
 */
public class UuidAdapter implements b0, u {
    @Override
    public v a(Object src, Type typeOfSrc, l context) {
        UUID uuid = (UUID) src;
        // Written in upper case; reading through UUID.fromString accepts either case.
        return new a0(uuid.toString().toUpperCase());
    }

    @Override
    public Object b(v json, Type typeOfT, k context) {
        //noinspection ConstantConditions
        return UUID.fromString(json.b());
    }
}
