/*
 * Reads the shared static list in PushMessageDataSourceHolder and returns each message's image URL
 * by position. The list must be assigned before any call.
 */
package app.imageloader;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

public final class PushMessageDataSource extends DataSource {

	@Override
	public int getCount() {
		return PushMessageDataSourceHolder.pushMessages.size();
	}

	@Override
	public Object getItem(int pos) {
		return ((PushMessage) PushMessageDataSourceHolder.pushMessages
				.get(pos)).imageUrl;
	}

}
