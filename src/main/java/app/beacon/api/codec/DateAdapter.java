package app.beacon.api.codec;

import d.d.a.k0.c.a.a.a.a0;
import d.d.a.k0.c.a.a.a.b0;
import d.d.a.k0.c.a.a.a.k;
import d.d.a.k0.c.a.a.a.l;
import d.d.a.k0.c.a.a.a.u;
import d.d.a.k0.c.a.a.a.v;
import d.d.a.k0.c.a.a.a.z;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for Date format
 * <p>
 * Date format expected: yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
 */
public class DateAdapter implements b0, u {

    /**
     * One shared SimpleDateFormat; that class is not thread safe, so concurrent use can corrupt
     * results. The literal 'Z' is not parsed as a zone.
     */
    public static final DateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()
    );

    @Override
    public v a(Object src,
                                               Type typeOfSrc, l context) {
        Date date = (Date) src;
        return new a0(format.format(date));
    }

    /**
     * Unparseable text is wrapped and rethrown so the parser reports a format error.
     */
    @Override
    public Object b(v json, Type typeOfT, k context)
            throws z {
        try {
            //noinspection ConstantConditions
            return format.parse(json.b());
        } catch (ParseException e) {
            throw new z(e);
        }
    }
}
