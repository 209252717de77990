/*
 * Starts a named HandlerThread at the given priority and binds a Handler to its looper, so posted
 * tasks run on that thread.
 */
package d.d.a.l0.scan;

import android.os.Handler;
import android.os.HandlerThread;

public class ScanThread {

    public final HandlerThread thread;
    public final Handler handler;

    public boolean running;

    public ScanThread(String name, int priority) {
        thread = new HandlerThread(name, priority);
        thread.start();
        handler = new Handler(thread.getLooper());
        running = false;
    }
}
