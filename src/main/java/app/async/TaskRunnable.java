package app.async;

import android.os.Handler;
import android.util.Log;

/**
 * Runnable instantiated to perform BackgroundTask operations in the background.
 */
public class TaskRunnable
implements Runnable
{
  /**
   * Reference to the Android UI thread handler class
   */
  public final Handler handler;
  /**
   * Interface with callbacks for computing in the background and handling results on the UI thread
   */
  public final BackgroundTask task;

  /**
   * Constructor
   *
   * @param   handler Reference to the Android UI thread handler class
   * @param   task    Interface with callbacks for computing in the background and handling results on the UI thread
   */
  public TaskRunnable(Handler handler, BackgroundTask task) {
    this.handler = handler;
    this.task = task;
  }

  /**
   * Runs the callback to the computational task on the background thread of the executor service,
   * and then runs the callback to handle the result on the UI thread
   *
   * If an Exception is thrown by the compute() code, it is caught and logged here
   */
  public void run() {
    try {
      // compute runs on the executor thread; only onResult is posted back to the handler's thread.
      Object i = this.task.compute();
      this.handler.post(new ResultRunnable(this.task, i));
    } catch (Exception e) {
      // The exception is logged as an error, its null message as "null"; onResult is never
      // called when compute throws.
      Log.println(Log.ERROR, "", String.valueOf(e.getMessage()));
    }
  }
}
