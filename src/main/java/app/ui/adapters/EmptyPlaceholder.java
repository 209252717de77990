/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package app.ui.adapters;

public class EmptyPlaceholder {
}
