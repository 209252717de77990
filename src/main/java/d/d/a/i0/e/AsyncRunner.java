/*
 * Sends each request, with its callback, unchanged to the Requester given at construction.
 */
package d.d.a.i0.e;

/**
 * Hands each lookup to its requester.
 */
public class AsyncRunner {

    public final Requester requester;

    public AsyncRunner(Requester requester) {
        this.requester = requester;
    }

    public void request(Object item, ResultCallback callback) {
        requester.request(item, callback);
    }
}
