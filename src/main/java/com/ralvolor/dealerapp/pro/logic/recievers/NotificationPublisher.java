/*
 * Posts a prebuilt Notification carried inside the broadcast intent, under the id also carried in
 * it.
 */
package com.ralvolor.dealerapp.pro.logic.recievers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationPublisher extends BroadcastReceiver 
{ 
    public static String NOTIFICATION_ID_KEY = "notification-id"; 
    public static String NOTIFICATION_KEY = "notification"; 
     
    @Override
    public void onReceive(Context context, Intent intent) 
    { 
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
 
        Notification notification = intent.getParcelableExtra("notification"); 
        // The literal keys equal NOTIFICATION_KEY and NOTIFICATION_ID_KEY; with no id extra the
        // notification is posted under id 0.
        int id = intent.getIntExtra("notification-id", 0);     
         
        nManager.notify(id, notification); 
    } 
}
