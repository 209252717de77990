package app.beacon.api.codec;

import app.cloud.attachment.AdvertisementType;
import d.d.a.k0.c.a.a.a.a0;
import d.d.a.k0.c.a.a.a.b0;
import d.d.a.k0.c.a.a.a.k;
import d.d.a.k0.c.a.a.a.l;
import d.d.a.k0.c.a.a.a.u;
import d.d.a.k0.c.a.a.a.v;

import java.lang.reflect.Type;

/**
 * Maps AdvertisementType to its string value and back by exact match.
 */
public class ItemTypeAdapter implements b0, u {

    @Override
    public v a(Object src, Type typeOfSrc, l context) {
        AdvertisementType tipType = (AdvertisementType) src;
        //noinspection ConstantConditions
        return new a0(tipType.value);
    }

    @Override
    public Object b(v json, Type typeOfT, k context) {

        //noinspection ConstantConditions
        String typeString = json.b();
        // Null is rejected up front; it does not fall back to TYPE_UNSPECIFIED.
        d.c.a.e.a.i.g.m(typeString, "typeString == null");

        final AdvertisementType[] values = AdvertisementType.values();

        for (AdvertisementType t : values) {
            // Case sensitive; unmatched strings decode as TYPE_UNSPECIFIED rather than failing.
            if (typeString.equals(t.value)) {
                return t;
            }
        }

        return AdvertisementType.TYPE_UNSPECIFIED;
    }
}
