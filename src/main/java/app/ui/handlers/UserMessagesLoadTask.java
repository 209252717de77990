/*
 * Loads the post board's messages in the background. It records whether the device is online,
 * picks the messages URL and downloads the response to UserMessages.json. Back on the UI thread,
 * an offline result shows the empty layout with a connection message. Otherwise it saves the
 * fragment's location id as selected, starts a PushMessageBlurTask on the stored background image
 * and blurred-background path, and refreshes the options menu.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import app.data.DealerDataLoader;
import app.data.UserPrefs;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;

import com.ralvolor.dealerapp.R;

public class UserMessagesLoadTask extends AsyncTask<Void, Void, Boolean> {

	public final PostBoardFragment fragment;
	
	public boolean connected = false;
	public Context context;
	
	public UserMessagesLoadTask(PostBoardFragment fragment, LeftTabClickListener unusedGroupListener) {
		this.fragment = fragment;
		context = fragment.context;
	}

	@Override
	public Boolean doInBackground(Void... params) {
				try {
					connected = AppUtils.hasInternetConnection(context, false);
					String dealerUrl;
					// A customer id equal to "0", which is also the default passed in, selects the
					// registration-id messages URL. Any other id selects the customer messages
					// URL.
					if (UserPrefs.getCustomerIdOr(fragment.context, "0").equalsIgnoreCase("0")) {
						dealerUrl =  app.animation.ApiUrlBuilder.getMessagesUrl(fragment.context, UserPrefs.getRegId(fragment.getContext()));
					} else {
						dealerUrl = app.animation.ApiUrlBuilder.getCustomerMessagesUrl(fragment.context, UserPrefs.getCustomerId(fragment.context));
					}
					app.analytics.AppUtils.downloadToFile("UserMessages.json", dealerUrl, fragment.getContext());
				} catch (Exception e) {
					e.printStackTrace();
				}

		return true;
	}

	@Override
	public void onPostExecute(Boolean result) {
		if (!connected) {
			fragment.emptyLayout.setVisibility(View.VISIBLE);
			TextView emptyText = (TextView) fragment.activity.findViewById(R.id.proPostBoardEmptyTextViewSmall);
			emptyText.setText("You must be connected to the internet to see messages.");
		} else {
			// The location id is parsed as an int, so a non-numeric id throws here.
			LocationHelper.saveSelectedLocation(fragment.context,Integer.parseInt(fragment.locationData.id));
			new PushMessageBlurTask(fragment, null).execute(fragment.context, 1, DealerDataLoader.loadBackgroundFromFile(fragment.context), app.animation.ApiUrlBuilder.getBlurredBackgroundPath(fragment.context));
			fragment.activity.invalidateOptionsMenu();
		}
	}


}
