/*
 * Enumerates six product types, none of which carries any extra data.
 */
package app.cloud.model;

public enum ProductType {
    ESTIMOTE_DEFAULT,
    EDDYSTONE_UID,
    EDDYSTONE_URL,
    EDDYSTONE_EID,
    CONNECTIVITY,
    NEARABLE
}
