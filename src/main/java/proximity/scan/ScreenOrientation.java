/*
 * Enumerates seven screen orientation values, including UNKNOWN.
 */
package proximity.scan;

public enum ScreenOrientation {
  UNKNOWN,
  HORIZONTAL,
  HORIZONTAL_UPSIDE_DOWN,
  VERTICAL,
  VERTICAL_UPSIDE_DOWN,
  LEFT_SIDE,
  RIGHT_SIDE,
}
