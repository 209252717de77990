package app.beacon.api.codec;

import app.cloud.model.NearableType;
import d.d.a.k0.c.a.a.a.a0;
import d.d.a.k0.c.a.a.a.b0;
import d.d.a.k0.c.a.a.a.k;
import d.d.a.k0.c.a.a.a.l;
import d.d.a.k0.c.a.a.a.u;
import d.d.a.k0.c.a.a.a.v;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter translating {@link NearableType} values to names and back.
 */
public class CategoryAdapter implements b0, u {

    /**
     * Maps NearableType to its wire name and back through two fixed tables.
     */
    public static final Map<String, NearableType> nameToCategory;
    public static final Map<NearableType, String> categoryToName;

    static {
        // The local maps are named for colours but hold categories.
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
        nameToColorMap.put("unknown", NearableType.UNKNOWN);

        Map<NearableType, String> colorToNameMap = new HashMap<>();
        // The reverse map is derived from the forward one; each category must have exactly one
        // name.
        for (String name : nameToColorMap.keySet()) {
            colorToNameMap.put(nameToColorMap.get(name), name);
        }

        nameToCategory = Collections.unmodifiableMap(nameToColorMap);
        categoryToName = Collections.unmodifiableMap(colorToNameMap);
    }

    @Override
    public v a(Object src, Type typeOfSrc, l context) {
        // A category missing from the table serialises as null.
        NearableType category = (NearableType) src;
        //noinspection ConstantConditions
        return new a0(categoryToName.get(category));
    }

    @Override
    public Object b(v json, Type typeOfT, k context) {
        // Case sensitive lookup; "Dog" or any unknown name decodes as UNKNOWN rather than failing.
        return nameToCategory.containsKey(json.b()) ?
                nameToCategory.get(json.b()) : NearableType.UNKNOWN;
    }
}
