package d.d.a.i0.e;

/**
 * Receives the result of one lookup.
 */
public interface ResultCallback {
    void onResult(Object result);

    /**
     * No cause is passed; a failure shows only as this call.
     */
    void onError();
}
