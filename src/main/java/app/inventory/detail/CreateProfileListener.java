package app.inventory.detail;

/**
 * Marker type of an unused constructor parameter; callers always pass null.
 */
public class CreateProfileListener {
}
