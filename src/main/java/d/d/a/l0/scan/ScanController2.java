/*
 * Runs a scan/wait cycle driven by alarms. start arms an alarm for the scan period and starts the
 * ScanTarget; each alarm posts a ScanTask to the ScanThread, and the task moves the shared state
 * between SCANNING and WAITING. stop and reset cancel the alarm and return to INITIALIZED, after
 * which alarms are ignored.
 */
package d.d.a.l0.scan;

import android.content.Context;

import com.estimote.sdk.service.BeaconService.ScanAlarmBroadcastReceiver;
import com.estimote.sdk.service.internal.ScanPeriodData;

/**
 * Handles scanning life cycle.
 * <p/>
 * Scan steps are posted to the {@link ScanThread} as {@link ScanTask}s.
 */
public class ScanController2 implements ScanController {

    public final ScanCallback2 callback;
    public final ScanTarget scanner;
    public final Context context;
    public final ScanThread handler;

    /**
     * Read and written by ScanTask on the scan thread as well as by this controller.
     */
    public ScanState2 state;

    public ScanPeriodData scanPeriods;

    public ScanController2(Context context, ScanThread handler, ScanPeriodData scanPeriods, ScanTarget scanner, ScanCallback2 callback) {
        app.analytics.AppUtils.checkNotNull(handler, "handler == null");
        this.handler = handler;

        app.analytics.AppUtils.checkNotNull(context, "context == null");
        this.context = context;

        app.analytics.AppUtils.checkNotNull(scanPeriods, "scanPeriods == null");
        this.scanPeriods = scanPeriods;

        app.analytics.AppUtils.checkNotNull(callback, "callback != null");
        this.callback = callback;

        this.scanner = scanner;

        // INITIALIZED means idle: onAlarm ignores alarms and stop does nothing.
        state = ScanState2.INITIALIZED;
    }

    @Override
    public void reset() {
        ScanAlarmBroadcastReceiver.cancelAlarm(context);
        state = ScanState2.INITIALIZED;
        // Unlike stop, reset always calls onReset on the scanner, even from INITIALIZED.
        scanner.onReset();
    }

    @Override
    public void updateScanPeriod(ScanPeriodData newScanPeriods, ScanMode recommendedScanMode) {
        if (this.scanPeriods.scanPeriodMillis != newScanPeriods.scanPeriodMillis && this.scanPeriods.waitTimeMillis != newScanPeriods.waitTimeMillis) {
            ScanAlarmBroadcastReceiver.cancelAlarm(context);
            // A rescheduled alarm uses the new period for the current phase: scan length while
            // scanning, wait time while waiting; from INITIALIZED no alarm is set.
            if (state == ScanState2.SCANNING) {
                ScanAlarmBroadcastReceiver.setAlarm(context, newScanPeriods.scanPeriodMillis);
            } else if (state == ScanState2.WAITING) {
                ScanAlarmBroadcastReceiver.setAlarm(context, newScanPeriods.waitTimeMillis);
            }
        }
        this.scanPeriods = newScanPeriods;
    }

    @Override
    public void onAlarm(AlarmType alarm) {
        if (state == ScanState2.INITIALIZED) {
            return;
        }
        ScanTask task = new ScanTask(this, alarm);
        // The task is posted only while the scan thread's running flag is false.
        if (!handler.running) {
            handler.handler.post(task);
        }
    }

    @Override
    public boolean start() {
        if (state == ScanState2.SCANNING) {
            return true;
        } else {
            // With scanPeriodMillis 10000 the alarm fires 10 s later to end this scan; the state
            // becomes SCANNING only if the scanner also starts.
            ScanAlarmBroadcastReceiver.setAlarm(context, scanPeriods.scanPeriodMillis);
            if (!scanner.start()) {
                return false;
            }
            state = ScanState2.SCANNING;
            return true;
        }
    }

    @Override
    public void stop() {
        if (state == ScanState2.INITIALIZED) {
            return;
        }
        ScanAlarmBroadcastReceiver.cancelAlarm(context);
        state = ScanState2.INITIALIZED;
        scanner.stop();
    }
}
