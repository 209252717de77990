package d.d.a.i0.e;

/**
 * Argument check of the beacon SDK.
 */
public class Preconditions {

    /**
     * The message is built by the caller even when the check passes.
     */
    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
