/*
 * An empty class with no fields, methods or constructors of its own.
 */
package app.beacon.api.codec;

public class EmptyMarker {
}
