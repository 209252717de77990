/*
 * Holds two constant int arrays, of one and two values, as shared static fields.
 */
package app.push;

public final class AttrIds {
    public static final int[] attrsOne = new int[]{16842828};
    public static final int[] attrsTwo = new int[]{16843364, 2130969094};
}
