/*
 * Turns a push message into a system notification. doInBackground keeps the message and tries to
 * download and decode its image into the image field. onPostExecute, on the main thread, posts a
 * notification only when the message's location list holds the current location's id or name. On
 * API 26 and up it first registers the "DealerApp" channel, and what a tap opens depends on the
 * service's push mode.
 */
package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;

import com.ralvolor.dealerapp.FCMService;
import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

import app.dealer.inventory.LocationHelper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class PushNotificationTask extends AsyncTask<PushMessage, Void, PushMessage> {

    /**
     * Supplies the context, push mode and system services read in onPostExecute.
     */
    public final FCMService service;

    public Bitmap image;
    public URL imageUrl;

    public PushMessage message;

    public PushNotificationTask(FCMService service, CreateProfileListener callback){
        this.service = service;
    }

    @Override
    public PushMessage doInBackground(PushMessage... params) {

        try {
            // Only the first argument is used; a failure to open or read the image is printed and
            // the message is still returned, so onPostExecute runs with it all the same.
            this.message = params[0];
            this.imageUrl = new URL(this.message.imageUrl);
            // decodeStream returns null for data it cannot decode, leaving image null.
            this.image = BitmapFactory.decodeStream(imageUrl.openConnection().getInputStream());
        } catch(MalformedURLException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }

        return this.message;
    }

    @Override
    public void onPreExecute() {
        Context context = service.context;
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(PushMessage pushMessage) {

        Context context = service.context;

        //Only notify message if it is meant for current location
        if (pushMessage.locationIds.contains(LocationHelper.getCurrentLocation(service.context).id) || pushMessage.locationIds.contains(LocationHelper.getCurrentLocation(service.context).name)) {

            String pushMsgHeader = pushMessage.body;
            String pushMsgBody = pushMessage.body;

            NotificationManager mNotificationManager;
            NotificationCompat.Builder mBuilder;

            mNotificationManager =
                    (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Notification channels exist only from API 26 (O); registering the same id on later
            // messages keeps a single channel.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel mChannel = null;

                mChannel = new NotificationChannel("DealerApp", "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription("Dealer App");
                mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                mChannel.enableVibration(true);

                mNotificationManager.createNotificationChannel(mChannel);
            }

            mBuilder =
                    new NotificationCompat.Builder(context, "DealerApp");
            mBuilder.setAutoCancel(true);
            // All bits set, the same as NotificationCompat.DEFAULT_ALL: default sound, vibration
            // and lights.
            mBuilder.setDefaults(0xffffffff);

            // Set pending intent
            Intent intent = null;
            PendingIntent pendingIntent = null;

            long when = System.currentTimeMillis();
            mBuilder.setWhen(when);
            mBuilder.setSmallIcon(R.drawable.notification);

            mBuilder.setTicker(pushMsgHeader);
            mBuilder.setContentTitle(pushMsgBody);
            mBuilder.setSound(notification);

            // In preview mode a tap opens the message detail screen. Otherwise a download flag is
            // stored first, and a tap opens the tabs screen with an action asking it to load the
            // user's push message.
            if (service.pushMode.equalsIgnoreCase("preview")) {
                intent = new Intent(service, PushMessageDetailActivity.class);
                intent.putExtra("pushMessage", pushMessage);
            } else {
                app.data.UserPrefs.setPushDownloadRequested(service, true);
                intent = new Intent(service, ActionBarTabs.class);
                intent.setAction("LOAD_USER_PUSH_MESSAGE");
                intent.putExtra("pushMessage", pushMessage);
            }

            // With request code 0 and FLAG_UPDATE_CURRENT, each new pending intent matches the
            // previous one and replaces its extras with this message.
            pendingIntent = PendingIntent.getActivity(service, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);

            //Every push message uses the same notification id, so a new one replaces the previous one.
            mNotificationManager.notify(1, mBuilder.build());
        }
        super.onPostExecute(pushMessage);
    }
}
