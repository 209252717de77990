/*
 * Waits batchDelay milliseconds on its own thread, then executes the submit task with the
 * tracker's events array as read after the wait.
 */
package app.analytics;

import org.json.JSONArray;

public class SubmitDelayRunnable
  implements Runnable
{
  public final AnalyticsSubmitTask submitTask;
  public final AnalyticsTracker tracker;

  public SubmitDelayRunnable(AnalyticsTracker tracker, AnalyticsSubmitTask submitTask)
  {
    this.tracker = tracker;
    this.submitTask = submitTask;
    return;
  }

  public void run()
  {
    AnalyticsTracker tracker = this.tracker;
    // If nothing is queued when run starts, no wait or submit happens; an interrupt only ends the
    // wait early.
    if (tracker.events != null) {
      try {
        Thread.sleep(tracker.batchDelay);
      } catch (InterruptedException e) { /* let go */ }

      submitTask.execute(new JSONArray[]{this.tracker.events});
    }
  }
}
