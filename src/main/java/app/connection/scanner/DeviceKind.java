/*
 * Kinds of configurable device. Ordinals are written to parcels, so the order of the constants
 * matters.
 */
package app.connection.scanner;

public enum DeviceKind {
    LOCATION_BEACON,
    PROXIMITY_BEACON,
    NEARABLE
}
