/*
 * Refreshes the cached push messages, then posts a notification for the one whose id the service
 * received. AsyncTask runs onPreExecute first on the main thread, which sets context and builds
 * both request URLs from the stored customer id or, without one, the push registration id.
 * doInBackground then downloads both into local files when a connection is available.
 * onPostExecute looks the push id up in the cached messages, falls back to the current location's
 * messages, and hands a match to PushNotificationTask.
 */
package app.push;

import android.content.Context;
import android.os.AsyncTask;

import app.animation.ApiUrlBuilder;

import com.ralvolor.dealerapp.FCMService;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;

import java.io.IOException;
import java.util.ArrayList;

public class PushXmlFetchTask extends AsyncTask <Void, Void, Boolean> {

    /**
     * Source of the context, the received push id and the notification target.
     */
    public final FCMService service;

    /**
     * Replaced in onPostExecute by the cached list, then by the location's list if the id is not
     * found.
     */
    public ArrayList messageList;

    /**
     * Context taken from the service
     */
    public Context context;
    /**
     * Built in onPreExecute, which AsyncTask runs before doInBackground reads them.
     */
    public String requestUrl;
    public String userMessagesUrl;

    public boolean saved;

    public PushXmlFetchTask(FCMService service, CreateProfileListener callback){
        this.service = service;
    }


    @Override
    public Boolean doInBackground(Void... voids) {

        Thread.currentThread().setName("FCMService - getPushXml (AsyncTask)");
        // Offline, nothing is downloaded and true is still returned, so onPostExecute works from
        // whatever was cached earlier.
        saved = AppUtils.hasInternetConnection(context,false);
        if (saved) {

            //Download to file
            try {
                // A failure on the first file skips the second; onPostExecute runs the same lookup
                // whatever this returns.
                AppUtils.downloadToFile("pushmsgs.xml", requestUrl, context);
                AppUtils.downloadToFile("UserMessages.json",userMessagesUrl, context);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

        }
        return true;
    }

    @Override
    public void onPreExecute() {
        context = service.context;
        String pushId = service.pushId;

        // A customer id counts as missing when none is stored (read as "none") or when it is "0";
        // e.g. a stored "42" adds "&customer_id=42" and uses the customer messages URL.
        if (!app.data.UserPrefs.getCustomerIdOr(context, "none").equalsIgnoreCase("none")
                && !app.data.UserPrefs.getCustomerIdOr(context, "none").equalsIgnoreCase("0")) {
            String customerId = app.data.UserPrefs.getCustomerId(context);

            // Request the messages for this customer
            requestUrl = new StringBuilder()
                    .append(context.getString(R.string.appcenter))
                    .append("/api/push_messages.xml?api_key=")
                    .append(context.getString(R.string.api_key))
                    .append("&bundle_id=")
                    .append(context.getString(R.string.bundle_id))
                    .append("&version=2.1")
                    .append("&customer_id=").append(customerId)
                    .toString();

            userMessagesUrl = ApiUrlBuilder.getCustomerMessagesUrl(context, app.data.UserPrefs.getCustomerId(context));
        } else {
            // Request the messages for this device
            requestUrl = new StringBuilder()
                    .append(context.getString(R.string.appcenter))
                    .append("/api/push_messages.xml?api_key=")
                    .append(context.getString(R.string.api_key))
                    .append("&bundle_id=")
                    .append(context.getString(R.string.bundle_id))
                    .append("&version=2.1")
                    .toString();

            userMessagesUrl = ApiUrlBuilder.getMessagesUrl(context, app.data.UserPrefs.getRegId(context));
        }
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Boolean pushInfoFetched) {

        // Read from the cache even after a failed or skipped download.
        this.messageList = AppUtils.loadCachedMessages(this.service.context);


        PushMessage lastPushMessage = FCMService.findPushMessage(this.service, this.messageList, this.service.pushId);

        // Fall back to the location's push messages
        if (lastPushMessage == null) {
            this.messageList = LocationHelper.getPushMessages(this.context);
            lastPushMessage = FCMService.findPushMessage(this.service, this.messageList, this.service.pushId);
        }

        if (lastPushMessage != null) {
            // The notification task downloads the message image in its own background step before
            // posting.
            PushNotificationTask pushNotificationTask = new PushNotificationTask(this.service, null);
            pushNotificationTask.execute(lastPushMessage);
        }
        super.onPostExecute(pushInfoFetched);
    }
}
