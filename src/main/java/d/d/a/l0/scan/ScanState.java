/*
 * Lifecycle states of ScanScheduler, which starts in INITIALIZED and returns there on stop or
 * reset.
 */
package d.d.a.l0.scan;

public enum ScanState {
    INITIALIZED,
    SCANNING,
    WAITING,
}
