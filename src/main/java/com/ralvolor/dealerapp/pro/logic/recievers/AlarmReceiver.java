/*
 * Turns an alarm broadcast into a notification. onReceive stores the context and the alarm_message
 * extra in fields, and showNotification then reads them, so the two must run in that order.
 */
package com.ralvolor.dealerapp.pro.logic.recievers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.ParkingAssistantActivity;

public class AlarmReceiver extends BroadcastReceiver
{
	public Context context;
	public String message;
	
	public final void showNotification()
	{
		NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, message, System.currentTimeMillis());
		Intent intent = new Intent(context, ParkingAssistantActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Tapping the notification brings the parking assistant to the front.
		notification.contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		// DEFAULT_ALL adds the system's default sound, vibration and lights; AUTO_CANCEL removes
		// the notification once it is tapped.
		notification.defaults |= Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// A fixed id of 1 means each new alarm replaces the one still shown.
		notifyManager.notify(1, notification);
	}
	
	@Override
    public void onReceive(Context context, Intent intent) 
	{
		this.context = context;
		
		try
		{
			Bundle bundle = intent.getExtras();				
			message = bundle.getString("alarm_message");
			
			showNotification();
		}catch(Exception e)
		{
			// Any failure, such as an intent with no extras, shows a short toast instead of a
			// notification.
			Toast.makeText(this.context, "There was an error", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
