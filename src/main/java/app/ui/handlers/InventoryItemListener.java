package app.ui.handlers;

/**
 * Marker type of an unused constructor parameter; callers always pass null.
 */
public class InventoryItemListener {
}
