/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package proximity.scan;

public class LinkClickListener {
}
