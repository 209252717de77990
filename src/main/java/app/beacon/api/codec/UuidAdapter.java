/*
 * Gson adapter that writes a UUID as its hyphenated string in uppercase and parses strings back
 * with UUID.fromString.
 */
package app.beacon.api.codec;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Adapter for {@link UUID}
 */
public class UuidAdapter implements JsonSerializer, JsonDeserializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        UUID uuid = (UUID) src;
        return new JsonPrimitive(uuid.toString().toUpperCase());
    }

    /**
     * UUID.fromString accepts either case, so the uppercase output reads back to an equal UUID,
     * while malformed strings throw IllegalArgumentException.
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        //noinspection ConstantConditions
        return UUID.fromString(json.getAsString());
    }
}
