package d.d.a.l0.scan;

/**
 * The states of the scan cycle used by ScanController2 and ScanTask.
 */
public enum ScanState2 {
    /**
     * scanning is stopped
     */
    INITIALIZED,

    /**
     * scan class is running
     */
    SCANNING,

    /**
     * scan class is between scans
     */
    WAITING,
}
