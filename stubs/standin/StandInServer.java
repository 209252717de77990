// Stand-in for the dealer app's backend servers (appcenter, mLinkAppCenter, mLinkCloud): a small HTTP server on 127.0.0.1:18080,
// and on HTTPS (127.0.0.1:443) the file store's upload URLs and the dealer portal's Facebook user info.
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Answers the app's three base URLs (string resources appcenter, mLinkAppCenter, mLinkCloud
 * point at http://127.0.0.1:18080/appcenter, /mlinkappcenter and /mlinkcloud) from the files in
 * the data dir (system property standin.data, default stubs/standin/data) and from what was
 * posted. Tests call start() before the app runs and read posted(pathPrefix) afterwards.
 * The file store's signed upload URLs and the portal the code names (portal.autohub.example, which
 * the tests' hosts file, stubs/standin/hosts, points at this machine) are HTTPS: the same routes
 * are served on TLS_PORT with the data dir's self-signed certificate (standin.p12), which the
 * host's HttpsURLConnection is set to trust. Port 443 needs root or CAP_NET_BIND_SERVICE.
 */
public class StandInServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;
    public static final int TLS_PORT = 443;
    // The running server and its record list are kept in the system properties too, so a second
    // class loader (another Robolectric sandbox) finds the same server instead of binding again.
    public static final String SHARED_KEY = "standin.server";

    public static HttpServer server;
    public static HttpsServer tlsServer;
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
            tlsServer = (HttpsServer) shared[2];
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
            StandInHandler handler = new StandInHandler(new StandInData(), records);
            created.createContext("/", handler);
            final HttpsServer secure = HttpsServer.create(new InetSocketAddress(HOST, TLS_PORT), 50);
            SSLContext tls = tls(new File(handler.data.dir, "standin.p12"));
            secure.setHttpsConfigurator(new HttpsConfigurator(tls));
            secure.setExecutor(executor);
            secure.createContext("/", handler);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            // The server's dispatcher thread takes the daemon flag of the thread that starts it,
            // so it is started from a daemon thread and never keeps the JVM alive.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    created.start();
                    secure.start();
                }
            }, "standin-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = created;
            tlsServer = secure;
            System.getProperties().put(SHARED_KEY, new Object[]{created, records, secure});
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stand-in server cannot bind " + HOST + ":" + PORT + " and " + TLS_PORT, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        Object[] shared = (Object[]) System.getProperties().remove(SHARED_KEY);
        if (shared != null) {
            ((HttpServer) shared[0]).stop(0);
            ((HttpsServer) shared[2]).stop(0);
        } else if (server != null) {
            server.stop(0);
            tlsServer.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        server = null;
        tlsServer = null;
    }

    /**
     * A TLS context whose key and only trusted certificate are the keystore's (password standin).
     */
    public static SSLContext tls(File keystore) throws IOException, GeneralSecurityException {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystore);
        try {
            keys.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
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
        System.out.println("stand-in server on http://" + HOST + ":" + PORT + " and https://" + HOST + ":" + TLS_PORT + " with data " + new StandInData().dir.getAbsolutePath());
        Thread.currentThread().join();
    }
}
