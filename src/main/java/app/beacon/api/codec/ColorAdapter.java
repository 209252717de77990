package app.beacon.api.codec;

import app.cloud.model.BeaconColor;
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
 * Maps BeaconColor to a short lowercase name and back through two fixed tables.
 */
public class ColorAdapter implements b0, u {

    public static final Map<String, BeaconColor> nameToColor;
    public static final Map<BeaconColor, String> colorToName;

    static {
        final Map<String, BeaconColor> nameToColorMap = new HashMap<>();
        // Keys must stay lowercase because reading lowercases the input before lookup; a mixed
        // case key would never match.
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
        nameToColorMap.put("unknown", BeaconColor.UNKNOWN);

        Map<BeaconColor, String> colorToNameMap = new HashMap<>();
        // The reverse map comes from the forward one, so each colour needs exactly one name to
        // stay reversible.
        for (String name : nameToColorMap.keySet()) {
            colorToNameMap.put(nameToColorMap.get(name), name);
        }

        nameToColor = Collections.unmodifiableMap(nameToColorMap);
        colorToName = Collections.unmodifiableMap(colorToNameMap);
    }

    @Override
    public v a(Object src, Type typeOfSrc, l context) {
        // A colour missing from the table serialises as null.
        BeaconColor beaconColor = (BeaconColor) src;
        //noinspection ConstantConditions
        return new a0(colorToName.get(beaconColor));
    }

    @Override
    public Object b(v json, Type typeOfT, k context) {
        // Input is lowercased first, so "Mint" and "MINT" both decode as MINT_COCKTAIL; unknown
        // names give UNKNOWN.
        return nameToColor.containsKey(json.b().toLowerCase()) ?
                nameToColor.get(json.b().toLowerCase()) : BeaconColor.UNKNOWN;
    }
}
