/*
 * The scanner that ScanScheduler starts, stops and resets; it also receives new filter settings
 * and scan period changes.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.service.internal.ScanPeriodData;

import d.d.a.l0.scan.signal.ScanFilterSettings;

public interface ScanTarget {

    void onReset();

    void onRequestUpdate(ScanFilterSettings scanFilterSettings);

    void onScanPeriodChanged(ScanPeriodData scanPeriodData, boolean enabled, boolean immediate);

    boolean start();

    void stop();
}
