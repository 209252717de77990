package d.d.a.l0.scan;

import com.estimote.sdk.service.BeaconService.ScanAlarmBroadcastReceiver;

/**
 * This is a state machine step. When scanning, it ends the scan cycle and either schedules the
 * next alarm or passes control to {@link ScanController2#onAlarm}; when waiting, it starts scanning.
 */
public class ScanTask implements Runnable {

    public final ScanController2 controller;
    public final AlarmType listener;

    public ScanTask(ScanController2 controller, AlarmType listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (controller.state == ScanState2.SCANNING) {
            // This check is always true inside the SCANNING branch, so the alarm is always
            // cancelled and the scanner stopped before the cycle is reported as complete.
            if (controller.state != ScanState2.INITIALIZED) {
                ScanAlarmBroadcastReceiver.cancelAlarm(controller.context);
                controller.state = ScanState2.INITIALIZED;
                controller.scanner.stop();
            }
            controller.callback.onScanComplete();
            controller.state = ScanState2.WAITING;
            long waitPeriod = controller.scanPeriods.waitTimeMillis;
            // When the period is 0 there is no pause between cycles, so the next cycle starts
            // right away without any alarm.
            if (waitPeriod == 0) {
                // keep scanning
                controller.onAlarm(listener);
            } else {
                // Otherwise an alarm is set for the waiting period, and when it fires this task
                // runs again in the WAITING state.
                ScanAlarmBroadcastReceiver.setAlarm(controller.context, waitPeriod);
            }
        } else if (controller.state == ScanState2.WAITING) {
            // waiting period is over
            controller.start();
        }
    }
}
