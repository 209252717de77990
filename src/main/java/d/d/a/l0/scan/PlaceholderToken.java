/*
 * Empty type; LeScanAdapterCallback accepts one in its constructor and ignores it.
 */
package d.d.a.l0.scan;

public class PlaceholderToken {
}
