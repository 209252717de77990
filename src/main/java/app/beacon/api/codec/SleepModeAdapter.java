package app.beacon.api.codec;

import app.cloud.model.SleepMode;
import d.d.a.k0.c.a.a.a.a0;
import d.d.a.k0.c.a.a.a.b0;
import d.d.a.k0.c.a.a.a.k;
import d.d.a.k0.c.a.a.a.l;
import d.d.a.k0.c.a.a.a.u;
import d.d.a.k0.c.a.a.a.v;

import java.lang.reflect.Type;

public class SleepModeAdapter implements b0, u {
    @Override
    public v a(Object src, Type typeOfSrc, l context) {
        SleepMode mode = (SleepMode) src;
        // Every mode other than OFF is written as "flip to stop".
        return mode == SleepMode.OFF ? new a0("off")
                : new a0("flip to stop");
    }

    /**
     * Only "flip to stop", ignoring case, gives FLIP_TO_SLEEP; anything else, including unknown
     * text, gives OFF.
     */
    @Override
    public Object b(v json, Type typeOfT, k context) {
        //noinspection ConstantConditions
        return "flip to stop".equalsIgnoreCase(json.b())
                ? SleepMode.FLIP_TO_SLEEP
                : SleepMode.OFF;
    }
}
