/*
 * Drives scan cycles through the states INITIALIZED, SCANNING and WAITING. start asks the
 * ScanTarget to begin and schedules the next cycle, while stop and reset return to INITIALIZED and
 * cancel what was scheduled. In foreground mode the next cycle is a handler post backed by a
 * throttled system alarm; otherwise it is a system alarm only. Alarms come back through onAlarm,
 * which posts a ScanCycleRunnable to the scan thread.
 */
package d.d.a.l0.scan;

import android.content.Context;
import android.os.SystemClock;

import com.estimote.sdk.service.BeaconService;
import com.estimote.sdk.service.internal.ScanPeriodData;

import app.analytics.AppUtils;

/**
 * Schedules scan cycles, using the handler in foreground mode and system alarms otherwise.
 */
public class ScanScheduler implements ScanController {

    public final Context context;
    public final ScanThread handler;
    public final ScanCallback2 callback;
    public final ScanTarget target;
    public final boolean allowBackground;
    public ScanPeriodData scanPeriod;
    /**
     * Null until updateScanPeriod sets it, so until then scheduling and cancelling take the
     * non-foreground branch.
     */
    public ScanMode mode;
    public ScanState state;
    /**
     * Kept so cancelScanAlarm can remove the same handler callback that scheduleScan posted.
     */
    public Runnable pendingTask;
    public long startTime;
    /**
     * Time of the last backup alarm; together with nextDelay it throttles further backup alarms in
     * scheduleScan.
     */
    public long lastAlarmTime = -1;
    public long nextDelay = 0;

    public ScanScheduler(Context context, ScanThread handler, ScanPeriodData scanPeriod, ScanTarget target, boolean allowBackground, ScanCallback2 callback) {
        AppUtils.checkNotNull(handler, "handler == null");
        this.handler = handler;
        AppUtils.checkNotNull(context, "context == null");
        this.context = context;
        AppUtils.checkNotNull(scanPeriod, "scanPeriods == null");
        this.scanPeriod = scanPeriod;
        AppUtils.checkNotNull(callback, "callback != null");
        this.callback = callback;
        this.target = target;
        this.allowBackground = allowBackground;
        state = ScanState.INITIALIZED;
    }

    @Override
    public synchronized void reset() {
        state = ScanState.INITIALIZED;
        cancelScanAlarm(context, scanPeriod);
        target.onReset();
    }

    @Override
    public void updateScanPeriod(ScanPeriodData scanPeriod, ScanMode mode) {
        // this.mode and this.scanPeriod still hold the old values during the cancel, so the cancel
        // acts on the old mode and can compare the old and new periods; the new mode is set before
        // rescheduling.
        if (scanPeriod.equals(this.scanPeriod) && mode == this.mode) {
            return;
        }
        ScanState state = this.state;
        if (state == ScanState.SCANNING || state == ScanState.WAITING) {
            cancelScanAlarm(context, scanPeriod);
            this.mode = mode;
            scheduleScan(context, scanPeriod.scanPeriodMillis);
        } else {
            this.mode = mode;
        }
        this.scanPeriod = scanPeriod;
    }

    @Override
    public void onAlarm(AlarmType type) {
        if (this.state == ScanState.INITIALIZED)
            return;
        // In foreground mode only handler callbacks advance the cycle, and system alarms are
        // ignored.
        if (type == AlarmType.SYSTEM_ALARM && mode == ScanMode.FOREGROUND) {
            return;
        }
        ScanCycleRunnable task = new ScanCycleRunnable(this);
        ScanThread scanThread = this.handler;
        if (!scanThread.running)
            scanThread.handler.post(task);
    }

    public final void cancelScanAlarm(Context context, ScanPeriodData scanPeriod) {
        if (mode == ScanMode.FOREGROUND) {
            this.handler.handler.removeCallbacks(pendingTask);
        } else if (this.scanPeriod.scanPeriodMillis != scanPeriod.scanPeriodMillis && this.state == ScanState.SCANNING || this.state == ScanState.INITIALIZED) {
            BeaconService.ScanAlarmBroadcastReceiver.cancelAlarm(context);
        }
    }

    public final void scheduleScan(Context context, long scanPeriod) {
        if (mode == ScanMode.FOREGROUND) {
            pendingTask = new AlarmRunnable(this);
            ScanThread scanThread = this.handler;
            Runnable task = pendingTask;
            if (!scanThread.running)
                scanThread.handler.postDelayed(task, scanPeriod);
            // A backup system alarm in case the handler callback is not delivered
            if (lastAlarmTime == 0 || (SystemClock.elapsedRealtime() - nextDelay) > lastAlarmTime) {
                lastAlarmTime = SystemClock.elapsedRealtime();
                ScanPeriodData period = this.scanPeriod;
                nextDelay = Math.min((period.scanPeriodMillis + period.waitTimeMillis) * 4, 10000);
                BeaconService.ScanAlarmBroadcastReceiver.setAlarm(context, nextDelay);
            }
        } else {
            BeaconService.ScanAlarmBroadcastReceiver.setAlarm(context, scanPeriod);
        }
    }

    @Override
    public boolean start() {
        ScanState newState = ScanState.SCANNING;
        synchronized (this) {
            // Already SCANNING or WAITING counts as success without touching the target.
            if (state == newState)
                return true;
            if (state == ScanState.WAITING)
                return true;
            // If the target fails to start, the state stays as it was and false is returned.
            if (target.start()) {
                scheduleScan(context, scanPeriod.scanPeriodMillis);
                startTime = SystemClock.elapsedRealtime();
                state = newState;
                return true;
            }
            return false;
        }
    }

    @Override
    public void stop() {
        ScanState newState = ScanState.INITIALIZED;
        synchronized (this) {
            // State becomes INITIALIZED before cancelling, so the non-foreground branch of
            // cancelScanAlarm always cancels the system alarm, and a second stop does nothing.
            if (state != newState) {
                state = newState;
                cancelScanAlarm(context, scanPeriod);
                target.stop();
            }
        }
    }
}
