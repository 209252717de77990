/*
 * Selects how scans are timed: FOREGROUND uses handler callbacks and BACKGROUND uses system
 * alarms.
 */
package d.d.a.l0.scan;

public enum ScanMode {
    BACKGROUND,
    FOREGROUND,
}
