/*
 * Callbacks for scan start and stop; ServiceHandler calls them for message types 23 and 24.
 */
package proximity.scan;

public interface ScanStatusListener {
  void onScanStart();
  void onScanStop();
}
