// Stand-in for Firebase Messaging's FirebaseMessaging (device registration and token): the token is made on this machine (app id and a random UUID), kept once made, and handed to the app's FirebaseMessagingService.onNewToken.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /**
     * Firebase Messaging's getInstance takes no context, and its getToken takes no sender id and
     * returns a Task; here both are synchronous.
     */
    public static synchronized FirebaseMessaging getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseMessaging(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The device token for the sender; a new one is made at the first call and handed to the app's
     * messaging service (the service of the manifest with the MESSAGING_EVENT action).
     */
    public String getToken(String senderId) {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = context.getPackageName() + ":" + UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
            deliverNewToken(token);
        }
        return token;
    }

    private void deliverNewToken(String token) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return;
        }
        try {
            FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(services.get(0).serviceInfo.name).newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, context);
            service.onCreate();
            service.onNewToken(token);
            service.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
