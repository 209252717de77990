package app.async;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor
{
  /**
   * Interfaces with the main UI thread looper event queue
   */
  public final Handler mainHandler;
  /**
   * Executor service running one or more background threads processing this class' TaskRunnable objects
   */
  public final Executor executor;

  /**
   * Constructor
   */
  public TaskExecutor() {
    // Bound to the main looper, so results reach the UI thread whichever thread called execute.
    this.mainHandler = new Handler(Looper.getMainLooper());
    // A cached pool makes a new thread when none is idle, so tasks do not queue behind one
    // another.
    this.executor = Executors.newCachedThreadPool();
  }

  /**
   * Puts the task on the event queue for execution.
   *
   * @param   backgroundTask  Interface for executing compute() callback.
   */
  public void execute(BackgroundTask backgroundTask) {
    try {
      // onStart runs synchronously on the caller's thread before submission; if it throws, the
      // task is never submitted.
      backgroundTask.onStart();

      this.executor.execute(new TaskRunnable(this.mainHandler, backgroundTask));
    } catch (Exception e) {
      Log.println(Log.ERROR, "", String.valueOf(e.getMessage()));
    }
  }
}
