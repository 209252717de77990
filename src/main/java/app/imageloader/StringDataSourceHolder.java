/*
 * Static holder for a shared StringDataSource and the path string it splits.
 */
package app.imageloader;

public class StringDataSourceHolder {

	public static final DataSource source = new StringDataSource();

	public static String photoPath;

}
