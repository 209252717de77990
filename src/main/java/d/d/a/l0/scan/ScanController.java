/*
 * The operations a scan cycle is driven through: start, stop, reset, period changes and alarm
 * delivery; ScanScheduler implements it.
 */
package d.d.a.l0.scan;

import com.estimote.sdk.service.internal.ScanPeriodData;

public interface ScanController {

    public abstract void reset();

    public abstract void updateScanPeriod(ScanPeriodData scanPeriodData, ScanMode mode);

    public abstract void onAlarm(AlarmType alarmType);

    public abstract boolean start();

    public abstract void stop();
}
