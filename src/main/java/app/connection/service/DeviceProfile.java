/*
 * Enumerates ten device profile constants, none of which carries any extra data.
 */
package app.connection.service;

public enum DeviceProfile {
    ESTIMOTE_DEFAULT,
    EDDYSTONE_UID,
    EDDYSTONE_URL,
    EDDYSTONE_TELEMETRY,
    EDDYSTONE_EID,
    NEARABLE,
    IBEACON,
    TELEMETRY,
    LOCATION,
    LOCATION_BEACON
}
