package app.beacon.scan;

/**
 * Runnable that forwards a scan-cycle end to the wrapped delegate's b() when run.
 */
public class FinishTask implements Runnable {

  public final PostingScanCallback actializator;

  public FinishTask(PostingScanCallback actializator) {
    this.actializator = actializator;
  }

  @Override public void run() {
    actializator.delegate.onScanComplete();
  }
}
