/*
 * Gson adapter that translates BeaconColor values to short lowercase names and back. The wire
 * names differ from the constant names ("ice" for ICY_MARSHMALLOW, "candy" for CANDY_FLOSS). For
 * that reason the static block keeps an explicit name-to-color table and derives the reverse table
 * by inverting it, and both are exposed as unmodifiable maps.
 */
package app.beacon.api.codec;

import app.cloud.model.BeaconColor;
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

public class ColorAdapter implements JsonSerializer, JsonDeserializer {

    public static final Map<String, BeaconColor> nameToColor;
    public static final Map<BeaconColor, String> colorToName;

    static {
        final Map<String, BeaconColor> nameToColorMap = new HashMap<>();
        nameToColorMap.put("mint", BeaconColor.MINT_COCKTAIL);
        nameToColorMap.put("blueberry", BeaconColor.BLUEBERRY_PIE);
        nameToColorMap.put("ice", BeaconColor.ICY_MARSHMALLOW);
        nameToColorMap.put("beetroot", BeaconColor.SWEET_BEETROOT);
        nameToColorMap.put("lemon", BeaconColor.LEMON_TART);
        nameToColorMap.put("candy", BeaconColor.CANDY_FLOSS);
        nameToColorMap.put("vanilla", BeaconColor.VANILLA_JELLO);
        nameToColorMap.put("liquorice", BeaconColor.LIQUORICE_SWIRL);
        nameToColorMap.put("white", BeaconColor.WHITE);
        nameToColorMap.put("transparent", BeaconColor.TRANSPARENT);
        // Giving UNKNOWN a name of its own lets it be written out and read back as the same value.
        nameToColorMap.put("unknown", BeaconColor.UNKNOWN);

        // Each color should appear under one name only, otherwise whichever entry is iterated last
        // decides the outgoing name.
        Map<BeaconColor, String> colorToNameMap = new HashMap<>();
        for (String name : nameToColorMap.keySet()) {
            colorToNameMap.put(nameToColorMap.get(name), name);
        }

        nameToColor = Collections.unmodifiableMap(nameToColorMap);
        colorToName = Collections.unmodifiableMap(colorToNameMap);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        BeaconColor beaconColor = (BeaconColor) src;
        //noinspection ConstantConditions
        return new JsonPrimitive(colorToName.get(beaconColor));
    }

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The input is lowercased before lookup, so "Mint" and "MINT" both decode as
        // MINT_COCKTAIL, while unlisted names decode as UNKNOWN.
        return nameToColor.containsKey(json.getAsString().toLowerCase()) ?
                nameToColor.get(json.getAsString().toLowerCase()) : BeaconColor.UNKNOWN;
    }
}
