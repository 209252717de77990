/*
 * Runnable that replays a scan-complete event on a PostingScanCallback's delegate when run.
 */
package app.beacon.scan;

public class FinishTask implements Runnable {

  public final PostingScanCallback callback;

  public FinishTask(PostingScanCallback callback) {
    this.callback = callback;
  }

  @Override public void run() {
    callback.delegate.onScanComplete();
  }
}
