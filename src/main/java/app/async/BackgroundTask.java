package app.async;

/**
 * A simplified helper class that is used to execute a task in the background.
 */
public abstract class BackgroundTask<T> {
    /**
     *
     * Runs on the calling thread before the background work starts.
     *
     */
    public void onStart() {
    }

    /**
     * Runs computational work on a background thread. The runnable context should be thread safe, do not
     * access, and especially, modify any UI elements.
     *
     * @return   Object created by the task to be passed to onResult()
     */
    public abstract T compute();

    /**
     *
     * Runs callback on the ui thread.
     *
     * @param   result  Result of the call to compute()
     */
    public void onResult(T result) {
    }
}
