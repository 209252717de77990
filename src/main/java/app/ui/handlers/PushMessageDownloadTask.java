/*
 * Refreshes the push message shown on PushMessageDetailActivity. The content and footer are hidden
 * behind a loading layout, and the push feed is downloaded to pushmsgs.xml when a connection
 * exists. The current message is then looked up again by id for the current location. A match
 * replaces the activity's pushMessage and refreshes the details; no match returns to the post
 * board with a toast. loadingLayout and url are set in onPreExecute and read later, so that step
 * must run first.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.data.UserPrefs;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;
import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class PushMessageDownloadTask extends AsyncTask<Void, Void, Void> {

    public final PushMessageDetailActivity activity;
    public boolean downloaded;
    public Context context;
    public String url;

    public PushMessageDownloadTask(final PushMessageDetailActivity pushMessageDetailActivity, PushVideoItemClickListener callback) {
        activity = pushMessageDetailActivity;
        context = activity.context;
    }

    public void onPreExecute() {

        loadingLayout = (RelativeLayout) activity.findViewById(R.id.ProPostBoardLoadingLayout);
        // show loading spinner
        loadingLayout.setVisibility(View.VISIBLE);
        activity.contentView.setVisibility(View.GONE);
        activity.footerView.setVisibility(View.GONE);

        // build URL
        url =
                (context.getString(R.string.appcenter) + context.getString(R.string.api_push)
                        + "api_key=" + context.getString(R.string.api_key)
                        + "&bundle_id=" + context.getString(R.string.bundle_id)
                        + "&version=" + "2.1");

        // append customer id
        if (!UserPrefs.getCustomerIdOr(context, "none").equalsIgnoreCase("none")) {
            // The customer id is added only when getCustomerIdOr with the default none returns
            // something other than none, ignoring case; the URL otherwise ends with api_key,
            // bundle_id and version 2.1.
            url = url + "&customer_id=" + UserPrefs.getCustomerId(context);
        }

        super.onPreExecute();

    }

    @Override
    public Void doInBackground(Void... params) {
            Thread.currentThread().setName("PushMessageDetailActivity - initiatePushMessageDownload (AsyncTask)");
            // downloaded comes from the connection check alone; a download exception is printed,
            // not rethrown, and the flag keeps its value.
            downloaded = AppUtils.hasInternetConnection(context, false);
            if (downloaded) {
                try {
                    AppUtils.downloadToFile("pushmsgs.xml", url, context);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
    }

    public void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (downloaded) {

            ArrayList<PushMessage> pushMessages = AppUtils.loadPushMessages(context, LocationHelper.getCurrentLocation(context).name);
            PushMessage freshMessage = null;
            boolean messageNotFound = true;
            // Ids are compared with equals and the search stops at the first match.
            for (PushMessage message : pushMessages) {
                if (message.getId().equals(activity.pushMessage.getId())) {
                    freshMessage = message;
                    activity.pushMessage = freshMessage;
                    messageNotFound = false;
                    break;
                }
            }

            if (messageNotFound) {
                activity.backToPostBoard();
                Toast.makeText(activity.context, "Message no longer exists.", Toast.LENGTH_LONG).show();
            } else {
                activity.refreshDetails();
            }
        }

        // Runs whether or not anything was downloaded, so the loading layout is always swapped
        // back for the content.
        loadingLayout.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
        activity.footerView.setVisibility(View.VISIBLE);

    }

    /**
     * Assigned in onPreExecute and hidden again in onPostExecute.
     */
    public RelativeLayout loadingLayout;

}
