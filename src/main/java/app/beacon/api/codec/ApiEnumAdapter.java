/*
 * Gson adapter that writes a ProximityRange as its string value field. It reads a string back by a
 * linear search over all ProximityRange constants, falling back to UNKNOWN when no constant
 * matches.
 */
package app.beacon.api.codec;

import app.cloud.proximity.ProximityRange;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class ApiEnumAdapter implements JsonSerializer, JsonDeserializer {

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        ProximityRange tipTemrStructure = (ProximityRange) src;
        //noinspection ConstantConditions
        return new JsonPrimitive(tipTemrStructure.value);
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        //noinspection ConstantConditions
        String typeString = json.getAsString();
        app.analytics.AppUtils.checkNotNull(typeString, "typeString == null");

        final ProximityRange[] values = ProximityRange.values();

        for (ProximityRange t : values) {
            // The match is exact and case-sensitive, and the first constant whose value equals the
            // input is returned.
            if (typeString.equals(t.value)) {
                return t;
            }
        }

        // Unrecognised strings decode to this constant instead of raising a parse error.
        return ProximityRange.UNKNOWN;
    }

}
