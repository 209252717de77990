/*
 * Tells onAlarm whether a system alarm or a handler callback fired.
 */
package d.d.a.l0.scan;

public enum AlarmType {
    SYSTEM_ALARM,
    HANDLER_ALARM,
}
