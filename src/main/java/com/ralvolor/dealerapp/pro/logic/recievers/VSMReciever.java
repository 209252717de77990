/*
 * Turns server message broadcasts into a notification that opens VehicleDropOffActivity. onReceive
 * stores the context and NotificationManager in fields before buildNotification and
 * createDropOffIntent read them. It then reads the message and msg_type extras and picks a style
 * by type. The types confirmed, ready_for_pickup and chat use buildNotification, closed posts
 * nothing, and any other type gets one with R.drawable.icon and no defaults or priority set.
 */
package com.ralvolor.dealerapp.pro.logic.recievers;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

import java.util.HashMap;

@SuppressLint("NewApi")
public class VSMReciever extends BroadcastReceiver
{
	public Context context;
	public NotificationManager notificationManager;
	
	public VSMReciever()
	{
		new HashMap<String, Integer>();
	}
	/**
	 * Needs context from onReceive. The app name becomes the title, the message becomes the text
	 * and ticker, and tapping both cancels the notification and opens the drop-off screen; the
	 * caller builds and posts it.
	 */
	public final NotificationCompat.Builder buildNotification(String message)
	{
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, null);
		notificationBuilder.setSmallIcon(R.drawable.notification);
		notificationBuilder.setTicker(message);
		notificationBuilder.setContentTitle(context.getString(R.string.app_name));
		notificationBuilder.setContentText(message);
		notificationBuilder.setDefaults(0xFFFFFFFF);
		notificationBuilder.setPriority(1);	
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setContentIntent(createDropOffIntent());
		
		return notificationBuilder;
	}
	
	/**
	 * Cancels any notification with id 1337 before creating the tap intent, so the next one posted
	 * under that id starts fresh. CLEAR_TOP reuses an existing VehicleDropOffActivity in the task
	 * and closes activities above it.
	 */
	public final PendingIntent createDropOffIntent()
	{
		notificationManager.cancel(1337);
    	Intent intent = new Intent(context, VehicleDropOffActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    	
    	return pendingIntent;
	}
	
	@Override
	public void onReceive(Context ctx, Intent intent)
	{
		context = ctx;
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		String message = intent.getStringExtra("message");
		String msgType = intent.getStringExtra("msg_type");
		
		if(msgType.equals("confirmed"))
    	{
    		NotificationCompat.Builder nBuilder = buildNotification(message);
        	// Every branch posts under id 1337, so a newer message replaces the one shown.
        	notificationManager.notify(1337, nBuilder.build());
    	}
		else if(msgType.equals("ready_for_pickup") || msgType.equals("chat"))
		{
        	NotificationCompat.Builder nBuilder = buildNotification(message);
        	notificationManager.notify(1337, nBuilder.build());
		}
		else if(!msgType.equals("closed"))
    	{
    		NotificationManager nManager = notificationManager;
    		NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context, null);
    		nBuilder.setSmallIcon(R.drawable.icon);
    		nBuilder.setTicker(message);
    		nBuilder.setContentTitle(context.getString(R.string.app_name));
    		nBuilder.setContentText(message);
    		nBuilder.setAutoCancel(true);
    		nBuilder.setContentIntent(createDropOffIntent());
    		nManager.notify(1337, nBuilder.build());
    	}
	}
}
