/*
 * Static holder pairing one shared PushMessageDataSource with the raw list it reads.
 */
package app.imageloader;

import java.util.ArrayList;

public class PushMessageDataSourceHolder {

	public static final DataSource source = new PushMessageDataSource();

	public static ArrayList pushMessages;

}
