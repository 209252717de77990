/*
 * Declares an empty class with no fields, methods or constructors.
 */
package app.analytics;

public class EmptyHolder {
}
