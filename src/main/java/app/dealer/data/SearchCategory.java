/*
 * Fixed search category constants; their ordinals follow the declaration order.
 */
package app.dealer.data;

public enum SearchCategory {
    BASE,
    LOCATION,
    NEWUSED,
    YEAR,
    MAKE,
    MODEL,
    STYLE,
    PRICE
}
