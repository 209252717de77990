/*
 * Abstract indexed collection: a count plus one item per position.
 */
package app.imageloader;

public abstract class DataSource {

    public abstract int getCount();

    public abstract Object getItem(int pos);
}
