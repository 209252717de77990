/*
 * Gson adapter that writes an AdvertisementType as its string value field. It reads a string back
 * by a linear search over all AdvertisementType constants, falling back to TYPE_UNSPECIFIED when
 * no constant matches.
 */
package app.beacon.api.codec;

import app.cloud.attachment.AdvertisementType;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class ItemTypeAdapter implements JsonSerializer, JsonDeserializer {

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        AdvertisementType tipType = (AdvertisementType) src;
        //noinspection ConstantConditions
        return new JsonPrimitive(tipType.value);
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        //noinspection ConstantConditions
        String typeString = json.getAsString();
        app.analytics.AppUtils.checkNotNull(typeString, "typeString == null");

        final AdvertisementType[] values = AdvertisementType.values();

        for (AdvertisementType t : values) {
            // The comparison is exact and case-sensitive, and the first constant whose value
            // equals the input is returned.
            if (typeString.equals(t.value)) {
                return t;
            }
        }

        // Unrecognised strings map here instead of raising a parse error.
        return AdvertisementType.TYPE_UNSPECIFIED;
    }
}
