package com.ralvolor.dealerapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;

import app.push.PushXmlFetchTask;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives the push messages of the app: a message names the id of a push message (data key
 * "pushId") and how to open it (data key "pushMode", "preview" opens the message itself). The
 * messages are downloaded again and the one with that id is notified. A new device token is
 * stored as the regId.
 */
public class FCMService extends FirebaseMessagingService {

    public Context context;
    public String pushId;
    public String pushMode;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.d("TEST", "Push received: " + data);

        // Kept in fields because the fetch task is given this service and notifies the message
        // whose id is pushId.
        pushId = data.get("pushId");
        pushMode = data.get("pushMode");
        // A missing mode becomes "", so later readers of pushMode never meet null.
        if (pushMode == null) {
            pushMode = "";
        }

        // Downloads pushmsgs.xml and UserMessages.json, then notifies the message with pushId
        new PushXmlFetchTask(this, null).execute();
    }

    @Override
    public void onNewToken(String token) {
        Log.d("TEST", "New push token: " + token);
        // The new token replaces any earlier regId; commit() writes before returning.
        SharedPreferences.Editor editor = getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
        editor.putString("regId", token);
        editor.commit();
    }

    /**
     * The message of the list whose id is the given one, or null.
     */
    public static PushMessage findPushMessage(FCMService service, ArrayList messages, String id) {
        // A null list or id gives null instead of throwing.
        if (messages == null || id == null) {
            return null;
        }
        for (Object item : messages) {
            // Every item must be a PushMessage, or the cast throws ClassCastException.
            PushMessage message = (PushMessage) item;
            // Calling equals on id means a message with a null id is skipped, not a
            // NullPointerException; the first match wins.
            if (id.equals(message.getId())) {
                return message;
            }
        }
        return null;
    }
}
