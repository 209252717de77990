/*
 * Enumerates beacon colors, and each constant carries a readable display name.
 */
package app.cloud.model;

public enum BeaconColor {
    UNKNOWN("Unknown"),
    MINT_COCKTAIL("Mint Cocktail"),
    ICY_MARSHMALLOW("Icy Marshmallow"),
    BLUEBERRY_PIE("Blueberry Pie"),
    SWEET_BEETROOT("Sweet Beetroot"),
    CANDY_FLOSS("Candy Floss"),
    LEMON_TART("Lemon Tart"),
    VANILLA_JELLO("Vanilla Jello"),
    LIQUORICE_SWIRL("Liquorice Swirl"),
    WHITE("White"),
    TRANSPARENT("Transparent");

    public final String displayName;

    private BeaconColor(String displayName) {
        this.displayName = displayName;
    }

    /**
     * toString returns displayName, so printing or string concatenation shows it: MINT_COCKTAIL
     * appears as Mint Cocktail. name() still returns the identifier MINT_COCKTAIL.
     */
    @Override
    public String toString() {
        return this.displayName;
    }
}
