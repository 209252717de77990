package app.beacon.api.codec;

import app.beacon.api.model.PowerLevel;
import d.d.a.k0.c.a.a.a.a0;
import d.d.a.k0.c.a.a.a.b0;
import d.d.a.k0.c.a.a.a.k;
import d.d.a.k0.c.a.a.a.l;
import d.d.a.k0.c.a.a.a.u;
import d.d.a.k0.c.a.a.a.v;

import java.lang.reflect.Type;

/**
 * Adapter for {@link PowerLevel}, mapped by its int value.
 */
public class IntEnumAdapter implements b0, u {
    /**
     * Writes the numeric value, so the JSON carries a number rather than the constant name.
     */
    @Override
    public v a(Object src, Type typeOfSrc, l context) {
        PowerLevel intEnum = (PowerLevel) src;
        return new a0(intEnum.value);
    }

    @Override
    public Object b(v json, Type typeOfT, k context) {
        // Reads the element as an int; a non-numeric element fails inside that call.
        int intValue = json.a();
        final PowerLevel[] values = PowerLevel.values();
        for (PowerLevel value : values) {
            if (value.value == intValue) {
                return value;
            }
        }
        // Unknown numbers fall back to LEVEL_4 rather than failing, so bad data reads as that
        // level.
        return PowerLevel.LEVEL_4;
    }
}
