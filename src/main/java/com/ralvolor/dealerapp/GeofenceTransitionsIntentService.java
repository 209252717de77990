/*
 * Handles geofence events from Play services on the IntentService worker thread. On an enter
 * transition it matches each triggering geofence's request id against the stored push messages. It
 * records each matched message in the geoMessages table with a trigger time, and posts a
 * notification only when that record is new. markTriggered is the once-only gate and must run
 * before showNotification; the notification opens PushMessageDetailActivity with the message as
 * its extra.
 */
package com.ralvolor.dealerapp;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;
import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

import app.analytics.AppUtils;
import app.storage.db.GeoMessageDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receives the geofence transitions that GeofenceManager registered (one geofence per undated
 * push message, request id = message id). On entering one, the message is stored in geoMessages
 * with the time it was triggered and shown as a notification that opens the message; a message
 * already triggered is not shown again.
 */
public class GeofenceTransitionsIntentService extends IntentService {

    /**
     * Set to the service itself in onCreate, so it is null until the service has been created.
     */
    public Context context;

    public GeofenceTransitionsIntentService() {
        // IntentService runs onHandleIntent on a worker thread under this name, one intent at a
        // time, so the database and notification work below stays off the main thread.
        super("GeofenceTransitionsIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // Intents that carry no geofencing data are dropped here.
        if (event == null) {
            return;
        }
        if (event.hasError()) {
            Log.e("Geofence Detection", "Geofence error " + event.getErrorCode());
            return;
        }
        // Exit and dwell transitions are ignored; only entering a geofence can produce a
        // notification.
        if (event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }
        ArrayList<PushMessage> messages = AppUtils.loadPushMessages(this);
        // With no stored messages there is nothing to match the request ids against.
        if (messages == null) {
            return;
        }
        List<Geofence> geofences = event.getTriggeringGeofences();
        for (int i = 0; i < geofences.size(); i++) {
            String messageId = geofences.get(i).getRequestId();
            for (int j = 0; j < messages.size(); j++) {
                // The first message whose id equals the request id is used, and break stops the
                // scan, so each triggering geofence gives at most one notification.
                if (messageId.equals(messages.get(j).messageId)) {
                    // markTriggered both checks and inserts, so a later entry into the same
                    // geofence finds the row and returns false. A second triggering geofence with
                    // the same id in this event also sees the row the first one just inserted.
                    if (markTriggered(messageId)) {
                        showNotification(messages.get(j));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Stores the message as triggered now; false when it was triggered before.
     */
    public final boolean markTriggered(String messageId) {
        GeoMessageDatabase geoDb = new GeoMessageDatabase(this);
        SQLiteDatabase db = geoDb.getWritableDatabase();
        // Any existing row for the id counts as triggered, whatever its dateTriggered holds.
        Cursor cursor = db.rawQuery("SELECT * from geoMessages WHERE messageId = ?", new String[]{messageId});
        boolean isStored = cursor.getCount() > 0;
        cursor.close();
        if (!isStored) {
            ContentValues values = new ContentValues();
            values.put("messageId", messageId);
            // The trigger time is formatted with the pattern in the push_message_date_format
            // string resource.
            values.put("dateTriggered", new SimpleDateFormat(getString(R.string.push_message_date_format)).format(new Date()));
            db.insert("geoMessages", null, values);
        }
        db.close();
        return !isStored;
    }

    public final void showNotification(PushMessage message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8 (API 26); creating a channel with an id
        // that already exists is allowed, so this runs on every notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("DealerApp", "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Dealer App");
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(this, PushMessageDetailActivity.class);
        intent.putExtra("pushMessage", message);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23; newer Android versions reject a PendingIntent that
        // states no mutability.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The request code is the id's hash, so each message gets its own PendingIntent; with
        // FLAG_UPDATE_CURRENT, a second notification for the same id replaces the extras of the
        // first.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, message.messageId.hashCode(), intent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "DealerApp");
        builder.setAutoCancel(true);
        // All bits set, so sound, vibration and lights all use the system defaults.
        builder.setDefaults(0xffffffff);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.notification);
        builder.setTicker(message.subject);
        builder.setContentTitle(message.subject);
        builder.setContentText(message.body);
        builder.setContentIntent(pendingIntent);
        // The notification id is the same hash, so posting for an id again replaces the earlier
        // notification instead of adding one.
        notificationManager.notify(message.messageId.hashCode(), builder.build());
    }
}
