package d.d.a.i0.e;

import android.util.Log;

/**
 * Log output of the beacon scanning code, under the tag "EstimoteSDK".
 */
public class BleLogger {
    public static final String TAG = "EstimoteSDK";

    /**
     * Names the calling class and method, for messages logged without this class.
     */
    public static String prefix() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 1) {
            StackTraceElement caller = trace[1];
            return caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber() + " ";
        }
        return "";
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    /**
     * A failure worth reporting, such as a scan that could not start.
     */
    public static void report(String message) {
        Log.e(TAG, message);
    }
}
