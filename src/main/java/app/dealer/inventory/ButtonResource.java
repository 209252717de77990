/*
 * Enumerates four button resource kinds, with no fields or methods.
 */
package app.dealer.inventory;

public enum ButtonResource {
    DESCS,
    TITLES,
    TYPES,
    TUTORIALS
}
