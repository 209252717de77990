// Stand-in for the dealer app's backend servers (appcenter, mLinkAppCenter, mLinkCloud): a small HTTP server on 127.0.0.1:18080.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the app's three base URLs (string resources appcenter, mLinkAppCenter, mLinkCloud
 * point at http://127.0.0.1:18080/appcenter, /mlinkappcenter and /mlinkcloud) from the files in
 * the data dir (system property standin.data, default stubs/standin/data) and from what was
 * posted. Tests call start() before the app runs and read posted(pathPrefix) afterwards.
 */
public class StandInServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;
    // The running server and its record list are kept in the system properties too, so a second
    // class loader (another Robolectric sandbox) finds the same server instead of binding again.
    public static final String SHARED_KEY = "standin.server";

    public static HttpServer server;
    public static ExecutorService executor;
    // Every POST/PUT as {method, path, query, body}, in arrival order.
    public static List<String[]> records;

    @SuppressWarnings("unchecked")
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        Object[] shared = (Object[]) System.getProperties().get(SHARED_KEY);
        if (shared != null) {
            server = (HttpServer) shared[0];
            records = (List<String[]>) shared[1];
            return;
        }
        try {
            records = Collections.synchronizedList(new ArrayList<String[]>());
            final HttpServer created = HttpServer.create(new InetSocketAddress(HOST, PORT), 50);
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                public final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "standin-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });
            created.setExecutor(executor);
            created.createContext("/", new StandInHandler(new StandInData(), records));
            // The server's dispatcher thread takes the daemon flag of the thread that starts it,
            // so it is started from a daemon thread and never keeps the JVM alive.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    created.start();
                }
            }, "standin-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = created;
            System.getProperties().put(SHARED_KEY, new Object[]{created, records});
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind " + HOST + ":" + PORT, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        Object[] shared = (Object[]) System.getProperties().remove(SHARED_KEY);
        if (shared != null) {
            ((HttpServer) shared[0]).stop(0);
        } else if (server != null) {
            server.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        server = null;
    }

    /**
     * The bodies posted (POST or PUT) to paths starting with pathPrefix, in order, e.g.
     * posted("/mlinkcloud/api/v1/analytics/new-app-download").
     */
    @SuppressWarnings("unchecked")
    public static List<String> posted(String pathPrefix) {
        List<String> bodies = new ArrayList<String>();
        List<String[]> all = records;
        if (all == null) {
            Object[] shared = (Object[]) System.getProperties().get(SHARED_KEY);
            if (shared == null) {
                return bodies;
            }
            all = (List<String[]>) shared[1];
        }
        synchronized (all) {
            for (String[] record : all) {
                if (record[1].startsWith(pathPrefix)) {
                    bodies.add(record[3]);
                }
            }
        }
        return bodies;
    }

    /**
     * Starts the server and keeps it up until the process is stopped (java standin.StandInServer).
     */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server on http://" + HOST + ":" + PORT + " with data " + new StandInData().dir.getAbsolutePath());
        Thread.currentThread().join();
    }
}
