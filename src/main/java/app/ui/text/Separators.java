/*
 * Holds a shared comma separator constant, set once in a static initializer.
 */
package app.ui.text;

public final class Separators {
    public static final CharSequence SEPARATOR;

    static {
        new String();
        SEPARATOR = ",";
    }
}
