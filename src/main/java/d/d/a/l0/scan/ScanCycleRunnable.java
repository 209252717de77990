/*
 * Runs one step of the scan cycle each time it is posted. It moves the shared scheduler between
 * scanning and waiting and books the next step through scheduleScan. It reads and writes the
 * scheduler's state, startTime and target directly, so it relies on the scheduler and nothing else
 * to hold the cycle.
 */
package d.d.a.l0.scan;

import android.os.SystemClock;

public class ScanCycleRunnable implements Runnable {
    public final ScanScheduler scanner;

    public ScanCycleRunnable(ScanScheduler scanScheduler) {
        this.scanner = scanScheduler;
    }

    @Override
    public void run() {
        // In background mode the scan never pauses: this branch only restarts a scan that has run
        // too long, then checks again one scan period later.
        if (this.scanner.allowBackground && this.scanner.mode == ScanMode.BACKGROUND) {
            if (this.scanner.state == ScanState.SCANNING && this.scanner.startTime != -1) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - this.scanner.startTime;
                // Restart only when the scan has run longer than one full scan plus wait period
                // plus 7000 ms of slack, e.g. a 1100 ms scan with no wait restarts after 8100 ms.
                if (elapsedRealtime > this.scanner.scanPeriod.scanPeriodMillis + this.scanner.scanPeriod.waitTimeMillis + 7000) {
                    this.scanner.target.stop();
                    this.scanner.target.start();
                    // Resetting startTime makes the next restart count from this one rather than
                    // from the first start.
                    this.scanner.startTime = SystemClock.elapsedRealtime();
                    this.scanner.callback.onScanComplete();
                }
            }
            this.scanner.scheduleScan(this.scanner.context, this.scanner.scanPeriod.scanPeriodMillis);
            return;
        }
        // Foreground cycle: a state other than scanning or waiting schedules nothing, so the cycle
        // ends here.
        ScanState scanState = this.scanner.state;
        if (scanState == ScanState.SCANNING) {
            this.scanner.callback.onScanComplete();
            // A finished scan is always reported; with a zero wait time the scan keeps running and
            // only the next check is booked.
            if (this.scanner.scanPeriod.waitTimeMillis != 0) {
                this.scanner.target.stop();
                this.scanner.state = ScanState.WAITING;
                this.scanner.scheduleScan(this.scanner.context, this.scanner.scanPeriod.waitTimeMillis);
                return;
            }
            this.scanner.scheduleScan(this.scanner.context, this.scanner.scanPeriod.scanPeriodMillis);
        } else if (scanState == ScanState.WAITING) {
            this.scanner.target.start();
            this.scanner.state = ScanState.SCANNING;
            this.scanner.scheduleScan(this.scanner.context, this.scanner.scanPeriod.scanPeriodMillis);
        }
    }
}
