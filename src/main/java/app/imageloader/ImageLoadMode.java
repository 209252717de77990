package app.imageloader;

/**
 * The shared placeholder instance. Any call on it throws.
 */
public class ImageLoadMode {


	/**
	 * Placeholder data source whose methods are not meant to be called.
	 */
	public static final DataSource source = new NullDataSource();

}
