/*
 * Four signal-strength levels: UNKNOWN, HIGH, MEDIUM and LOW.
 */
package proximity.scan;

public enum SignalStrength {
  UNKNOWN,
  HIGH,
  MEDIUM,
  LOW,
}
