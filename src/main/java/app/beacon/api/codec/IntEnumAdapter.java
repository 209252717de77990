/*
 * Gson adapter that writes a PowerLevel as its int value field and reads an int back by scanning
 * all PowerLevel constants for an equal value.
 */
package app.beacon.api.codec;

import app.beacon.api.model.PowerLevel;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Adapter for {@link PowerLevel}, mapped by its int value.
 */
public class IntEnumAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        PowerLevel intEnum = (PowerLevel) src;
        return new JsonPrimitive(intEnum.value);
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsInt also accepts numeric strings such as "4", but a non-numeric value throws here
        // rather than reaching the fallback.
        int intValue = json.getAsInt();
        final PowerLevel[] values = PowerLevel.values();
        for (PowerLevel value : values) {
            if (value.value == intValue) {
                return value;
            }
        }
        // Any int with no matching constant decodes as LEVEL_4 instead of failing.
        return PowerLevel.LEVEL_4;
    }
}
