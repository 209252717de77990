/*
 * Gson adapter that writes Date values as UTC timestamps with millisecond precision and a literal
 * 'Z', and parses the same pattern back. All instances share one SimpleDateFormat. Because
 * SimpleDateFormat is not thread-safe, both directions lock on it.
 */
package app.beacon.api.codec;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adapter for Date format
 * <p>
 * Date format expected: yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
 */
public class DateAdapter implements JsonSerializer, JsonDeserializer {

    public static final DateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()
    );

    static {
        // Without this the formatter would use the device's zone while still appending the literal
        // 'Z'.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public JsonElement serialize(Object src,
                                               Type typeOfSrc, JsonSerializationContext context) {
        Date date = (Date) src;
        synchronized (format) {
            return new JsonPrimitive(format.format(date));
        }
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            //noinspection ConstantConditions
            synchronized (format) {
                return format.parse(json.getAsString());
            }
        } catch (ParseException e) {
            // Wrapping the parse failure lets Gson report it as a JSON error, for example when a
            // value lacks the time or millisecond part.
            throw new JsonParseException(e);
        }
    }
}
