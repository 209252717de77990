package app.async;

/**
 * Runnable instantiated by TaskRunnable to perform result callback on the UI thread
 */
public class ResultRunnable
implements Runnable
{
  /**
   * Interface with callbacks for computing in the background and handling results on the UI thread
   */
  public BackgroundTask backgroundTask;
  /**
   * Result object to be passed to onResult()
   */
  public Object result;

  /**
   * Constructor
   *
   * @param   backgroundTask  Interface with callbacks for computing in the background and handling results on the UI thread
   * @param   result          Result object to be passed to onResult()
   */
  public ResultRunnable(BackgroundTask backgroundTask, Object result) {
    // Holds the task and its result until the handler runs this on the main looper.
    this.backgroundTask = backgroundTask;
    this.result = result;
  }

  /**
   * Runs the callback to handle the task results on the UI thread
   */
  public void run() {
    // Runs on the thread of the handler that posted it, the main thread when TaskExecutor is used.
    this.backgroundTask.onResult(this.result);
  }
}
