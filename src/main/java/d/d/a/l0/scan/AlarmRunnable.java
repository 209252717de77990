/*
 * Calls the shared scheduler's onAlarm with the HANDLER_ALARM type each time it runs; it holds no
 * other state.
 */
package d.d.a.l0.scan;

public class AlarmRunnable implements Runnable {
    public final d.d.a.l0.scan.ScanScheduler scanner;

    public AlarmRunnable(d.d.a.l0.scan.ScanScheduler scanScheduler) {
        this.scanner = scanScheduler;
    }

    @Override
    public void run() {
        this.scanner.onAlarm(d.d.a.l0.scan.AlarmType.HANDLER_ALARM);
    }
}
