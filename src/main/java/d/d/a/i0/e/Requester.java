package d.d.a.i0.e;

/**
 * Starts one lookup for an item.
 */
public interface Requester {
    /**
     * The answer comes through the callback, as onResult or onError.
     */
    void request(Object item, ResultCallback callback);
}
