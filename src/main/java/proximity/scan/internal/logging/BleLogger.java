/*
 * Writes SDK log lines to Android's Log under the one tag EstimoteSDK, each starting with the
 * calling thread's name in brackets, at info, warn, error or wtf level.
 */
package proximity.scan.internal.logging;

import android.util.Log;

/**
 * Logging of the beacon SDK, all under one tag.
 */
public class BleLogger {

    public static final String TAG = "EstimoteSDK";

    public static String prefix() {
        // For example, a call from the main thread logs "[main] message".
        return "[" + Thread.currentThread().getName() + "] ";
    }

    public static void info(String message) {
        Log.i(TAG, prefix() + message);
    }

    public static void warn(String message) {
        Log.w(TAG, prefix() + message);
    }

    public static void warn(String message, Throwable throwable) {
        Log.w(TAG, prefix() + message, throwable);
    }

    public static void error(String message) {
        Log.e(TAG, prefix() + message);
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, prefix() + message, throwable);
    }

    /**
     * A failure worth reporting: logged at the highest level.
     */
    public static void report(String message) {
        // Log.wtf is above error, and depending on system settings Android may handle it like a
        // crash.
        Log.wtf(TAG, prefix() + message);
    }
}
