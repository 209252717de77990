package d.d.a.l0.scan;

import android.os.SystemClock;

public class ScanCycleRunnable implements Runnable {
    public final d.d.a.l0.scan.ScanScheduler scanner;

    public ScanCycleRunnable(d.d.a.l0.scan.ScanScheduler scanScheduler) {
        this.scanner = scanScheduler;
    }

    @Override
    public void run() {
        // In background mode with background scanning allowed, the scan is left running and only
        // restarted, not cycled through a waiting phase.
        if (this.scanner.allowBackground && this.scanner.mode == d.d.a.l0.scan.ScanMode.BACKGROUND) {
            if (this.scanner.state == ScanState.SCANNING && this.scanner.startTime != -1) {
                long elapsedRealtime = SystemClock.elapsedRealtime() - this.scanner.startTime;
                d.d.a.l0.scan.ScanScheduler scanScheduler = this.scanner;
                // Restart only when the scan has run longer than one full scan plus wait period
                // plus 7000 ms of slack, e.g. b=1100, c=0 restarts after 8100 ms.
                if (elapsedRealtime > scanScheduler.scanPeriod.b + this.scanner.scanPeriod.c + 7000) {
                    scanScheduler.target.stop();
                    this.scanner.target.start();
                    d.d.a.l0.scan.ScanScheduler scanScheduler2 = this.scanner;
                    scanScheduler2.startTime = SystemClock.elapsedRealtime();
                    this.scanner.callback.onScanComplete();
                }
            }
            d.d.a.l0.scan.ScanScheduler scanScheduler3 = this.scanner;
            // Background mode always re-arms with the scan period, whatever the elapsed time.
            scanScheduler3.scheduleScan(scanScheduler3.context, this.scanner.scanPeriod.b);
            return;
        }
        d.d.a.l0.scan.ScanScheduler scanScheduler4 = this.scanner;
        ScanState scanState = scanScheduler4.state;
        if (scanState == ScanState.SCANNING) {
            scanScheduler4.callback.onScanComplete();
            d.d.a.l0.scan.ScanScheduler scanScheduler5 = this.scanner;
            // A wait period of zero keeps the scanner running continuously and just reports each
            // cycle.
            if (scanScheduler5.scanPeriod.c != 0) {
                scanScheduler5.target.stop();
                d.d.a.l0.scan.ScanScheduler scanScheduler6 = this.scanner;
                scanScheduler6.state = ScanState.WAITING;
                scanScheduler6.scheduleScan(scanScheduler6.context, this.scanner.scanPeriod.c);
                return;
            }
            scanScheduler5.scheduleScan(scanScheduler5.context, scanScheduler5.scanPeriod.b);
        } else if (scanState == ScanState.WAITING) {
            scanScheduler4.target.start();
            d.d.a.l0.scan.ScanScheduler scanScheduler7 = this.scanner;
            scanScheduler7.state = ScanState.SCANNING;
            scanScheduler7.scheduleScan(scanScheduler7.context, scanScheduler7.scanPeriod.b);
        }
    }
}
