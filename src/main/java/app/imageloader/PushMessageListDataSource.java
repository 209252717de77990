/*
 * Reads the shared static list in PushMessageListDataSourceHolder and returns each message's image
 * URL by position. The list must be assigned before any call.
 */
package app.imageloader;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

public final class PushMessageListDataSource extends DataSource {

	@Override
	public int getCount() {
		return PushMessageListDataSourceHolder.pushMessages.size();
	}

	@Override
	public Object getItem(int pos) {
		return ((PushMessage) PushMessageListDataSourceHolder.pushMessages
				.get(pos)).imageUrl;
	}

}
