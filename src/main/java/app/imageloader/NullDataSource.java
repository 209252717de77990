/*
 * Data source whose getCount and getItem both throw NullPointerException on any call.
 */
package app.imageloader;

public final class NullDataSource extends DataSource {

    @Override
    public int getCount() {
        throw new NullPointerException();
    }

    @Override
    public Object getItem(int pos) {
        throw new NullPointerException();
    }

}
