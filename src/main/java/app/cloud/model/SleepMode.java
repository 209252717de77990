/*
 * Enumerates three sleep modes: off, flip to sleep and motion only.
 */
package app.cloud.model;

public enum SleepMode {
    OFF,
    FLIP_TO_SLEEP,
    MOTION_ONLY
}
