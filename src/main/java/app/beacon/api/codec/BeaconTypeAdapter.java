/*
 * Gson adapter that maps ProductType to the lowercase wire names "estimote", "eddystone_uid" and
 * "eddystone_url" and back. Both lookup tables are built once in a static block. The forward table
 * is filled by hand and the reverse table is derived by inverting it, so a name added to the
 * forward table also becomes a serialized name.
 */
package app.beacon.api.codec;

import app.cloud.model.ProductType;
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

public class BeaconTypeAdapter implements JsonSerializer, JsonDeserializer {

    public static final Map<String, ProductType> nameToType;
    public static final Map<ProductType, String> typeToName;

    static {
        final Map<String, ProductType> nameToTypeMap = new HashMap<>();
        nameToTypeMap.put("estimote", ProductType.ESTIMOTE_DEFAULT);
        nameToTypeMap.put("eddystone_uid", ProductType.EDDYSTONE_UID);
        nameToTypeMap.put("eddystone_url", ProductType.EDDYSTONE_URL);

        Map<ProductType, String> typeToNameMap = new HashMap<>();
        for (String name : nameToTypeMap.keySet()) {
            // Each type must appear under only one name, because a second name would overwrite the
            // first in HashMap iteration order.
            typeToNameMap.put(nameToTypeMap.get(name), name);
        }

        nameToType = Collections.unmodifiableMap(nameToTypeMap);
        typeToName = Collections.unmodifiableMap(typeToNameMap);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes whatever typeToName holds for the type, and a type missing from the table has no
        // name there.
        ProductType beaconType = (ProductType) src;
        //noinspection ConstantConditions
        return new JsonPrimitive(typeToName.get(beaconType));
    }

    /**
     * The lookup is case-sensitive, and any unlisted name, such as "ibeacon", decodes as
     * ESTIMOTE_DEFAULT instead of failing.
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        //noinspection ConstantConditions
        return nameToType.containsKey(json.getAsString()) ? nameToType.get(json.getAsString())
                : ProductType.ESTIMOTE_DEFAULT;
    }
}
