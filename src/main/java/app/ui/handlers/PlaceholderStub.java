/*
 * An empty class with no fields, constructors or methods of its own.
 */
package app.ui.handlers;

public class PlaceholderStub {
}
