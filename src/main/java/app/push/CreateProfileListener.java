package app.push;

/**
 * Marker type of an unused constructor parameter; callers always pass null.
 */
public class CreateProfileListener {
}
