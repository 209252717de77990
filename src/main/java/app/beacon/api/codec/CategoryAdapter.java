/*
 * Gson adapter that writes NearableType values as lowercase names such as "dog" or "fridge" and
 * reads them back. A static block fills the name-to-type table by hand and derives the reverse
 * table by inverting it. It then wraps both as unmodifiable maps that all instances share.
 */
package app.beacon.api.codec;

import app.cloud.model.NearableType;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter translating {@link NearableType} values to names and back.
 */
public class CategoryAdapter implements JsonSerializer, JsonDeserializer {

    public static final Map<String, NearableType> nameToCategory;
    public static final Map<NearableType, String> categoryToName;

    static {
        final Map<String, NearableType> nameToColorMap = new HashMap<>();
        nameToColorMap.put("all", NearableType.ALL);
        nameToColorMap.put("dog", NearableType.DOG);
        nameToColorMap.put("car", NearableType.CAR);
        nameToColorMap.put("fridge", NearableType.FRIDGE);
        nameToColorMap.put("bag", NearableType.BAG);
        nameToColorMap.put("bike", NearableType.BIKE);
        nameToColorMap.put("chair", NearableType.CHAIR);
        nameToColorMap.put("bed", NearableType.BED);
        nameToColorMap.put("door", NearableType.DOOR);
        nameToColorMap.put("shoe", NearableType.SHOE);
        nameToColorMap.put("generic", NearableType.GENERIC);
        // "unknown" is listed explicitly so that UNKNOWN has an outgoing name and survives a
        // serialize-then-deserialize round trip.
        nameToColorMap.put("unknown", NearableType.UNKNOWN);

        Map<NearableType, String> colorToNameMap = new HashMap<>();
        // The inversion assumes each type appears under one name, because a second name for the
        // same type would overwrite the first in HashMap iteration order.
        for (String name : nameToColorMap.keySet()) {
            colorToNameMap.put(nameToColorMap.get(name), name);
        }

        nameToCategory = Collections.unmodifiableMap(nameToColorMap);
        categoryToName = Collections.unmodifiableMap(colorToNameMap);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        NearableType category = (NearableType) src;
        //noinspection ConstantConditions
        return new JsonPrimitive(categoryToName.get(category));
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Matching is case-sensitive, so "Dog" is not a key and decodes as UNKNOWN, as does any
        // name that is not listed.
        return nameToCategory.containsKey(json.getAsString()) ?
                nameToCategory.get(json.getAsString()) : NearableType.UNKNOWN;
    }
}
