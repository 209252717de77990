package app.beacon.api.codec;

import app.cloud.proximity.ProximityRange;
import d.d.a.k0.c.a.a.a.a0;
import d.d.a.k0.c.a.a.a.b0;
import d.d.a.k0.c.a.a.a.k;
import d.d.a.k0.c.a.a.a.l;
import d.d.a.k0.c.a.a.a.u;
import d.d.a.k0.c.a.a.a.v;

import java.lang.reflect.Type;

/**
 * Maps ProximityRange to its string value and back by exact match.
 */
public class ApiEnumAdapter implements b0, u {

    @Override
    public v a(Object src, Type typeOfSrc, l context) {
        // Serialising assumes the source is a ProximityRange; another type fails the cast.
        ProximityRange tipTemrStructure = (ProximityRange) src;
        //noinspection ConstantConditions
        return new a0(tipTemrStructure.value);
    }

    @Override
    public Object b(v json, Type typeOfT, k context) {

        //noinspection ConstantConditions
        String typeString = json.b();
        // A null string is rejected before matching, so it never falls through to UNKNOWN.
        d.c.a.e.a.i.g.m(typeString, "typeString == null");

        final ProximityRange[] values = ProximityRange.values();

        for (ProximityRange t : values) {
            // Matching is case sensitive; any unmatched string becomes UNKNOWN instead of failing.
            if (typeString.equals(t.value)) {
                return t;
            }
        }

        return ProximityRange.UNKNOWN;
    }

}
