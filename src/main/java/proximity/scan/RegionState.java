/*
 * Two-state region status; ServiceHandler treats INSIDE as an entry and any other value as an
 * exit.
 */
package proximity.scan;

public enum RegionState {
  INSIDE,
  OUTSIDE
}
