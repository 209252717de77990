/*
 * Enumerates three requirement failures: location permission missing, location disabled and
 * Bluetooth disabled.
 */
package proximity.scan;

public enum RequirementFailure {
  LOCATION_PERMISSION,
  LOCATION_DISABLED,
  BLUETOOTH_DISABLED,
}
