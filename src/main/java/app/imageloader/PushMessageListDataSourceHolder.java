/*
 * Static holder pairing one shared PushMessageListDataSource with the raw list it reads.
 */
package app.imageloader;

import java.util.ArrayList;

public class PushMessageListDataSourceHolder {

	public static final DataSource source = new PushMessageListDataSource();
	
	public static ArrayList pushMessages;

}
