/*
 * Empty class with no fields or methods, holding no state.
 */
package app.ui.handlers;

public class PlaceholderToken {
}
