/*
 * Renders the home-screen widget from a saved vehicle status. onUpdate reads the status string
 * from the "UserData" shared preferences and builds one RemoteViews for each widget instance of
 * this provider. A recognised status sets a label and a coloured background, and a tap then opens
 * VehicleDropOffActivity. Any other value, including the empty default, shows a "Schedule Service"
 * prompt, and a tap then opens SchedulePelriTixStep1.
 */
package com.ralvolor.dealerapp.pro.data;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.data.UserPrefs;

 public 
 
  class  MyWidgetProvider   extends  AppWidgetProvider {
	 /**
	  * Holds the last status read in onUpdate; the first update replaces the initial text, with
	  * the empty string when the key is absent.
	  */
	 public String vehicleStatus="Loading...";
	
	 @Override
	 public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	       // The preferences handle is also assigned to the static UserPrefs.prefs as a side
	       // effect of this read.
	       vehicleStatus=(UserPrefs.prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE)).getString("vdoStatus","");
	        ComponentName thisWidget = new ComponentName(context, MyWidgetProvider.class);
	        // Uses every id registered for this provider rather than the appWidgetIds passed in,
	        // so all instances are refreshed together with identical views.
	        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	        boolean gotoSchedule=false;
	        for (int widgetId : allWidgetIds) {
	          
	            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
	                    R.layout.pro_widget);
			// The blank and title fields are reset on each pass because the fallback branch below
			// swaps which of them carries text.
			remoteViews.setTextViewText(R.id.proWidgetBlank, "");			
			remoteViews.setTextViewText(R.id.proWidgetStatus, "Vehicle Status");
	
	        	// Matching ignores case, so a stored "CONFIRMED" takes the next branch just as
	        	// "confirmed" does.
	        	if (vehicleStatus.equalsIgnoreCase("confirming")) {
			remoteViews.setTextViewText(R.id.proWidgetText, "Confirming");
			remoteViews
					.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_gray);
		}
		
		else if (vehicleStatus.equalsIgnoreCase("confirmed")) {
			remoteViews.setTextViewText(R.id.proWidgetText, "Pending Drop Off");
			remoteViews
					.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_blue);
		}
		else if (vehicleStatus.equalsIgnoreCase("dropped_off")) {
			remoteViews.setTextViewText(R.id.proWidgetText, "Dropped Off");
			remoteViews
					.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_blue);
		} 
		
		else if (vehicleStatus.equalsIgnoreCase("in_progress")) {
			remoteViews.setTextViewText(R.id.proWidgetText, "In Progress");
			remoteViews
					.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_yellow);
		} else if (vehicleStatus.equalsIgnoreCase("ready_for_pickup")) {
			remoteViews.setTextViewText(R.id.proWidgetText, "Ready for Pickup");
			remoteViews
					.setImageViewResource(R.id.proWidgetBackground, R.drawable.chat_item_green);
		} else {
			// Fallback for an empty or unrecognised status: only the blank field shows text, and
			// resource id 0 clears the background image.
			remoteViews.setTextViewText(R.id.proWidgetBlank, "Schedule Service");
			
			remoteViews.setTextViewText(R.id.proWidgetStatus, "");			
			remoteViews.setTextViewText(R.id.proWidgetText, "");
			remoteViews.setImageViewResource(R.id.proWidgetBackground, 0);
			gotoSchedule=true;
			
		}
	        	Log.d("VDO","From WidgetProvider :"+vehicleStatus);
		Intent launchIntent = null;
		// Known statuses open the drop-off screen with the fromOutside extra set; the fallback
		// opens the first scheduling step without that extra.
		if(!gotoSchedule)
		{
			launchIntent = new Intent(context,
					VehicleDropOffActivity.class);
		launchIntent.putExtra("fromOutside", true);
		}
	
		else
			launchIntent = new Intent(context,
					SchedulePelriTixStep1.class);

		
		// CLEAR_TOP makes an existing instance of the target activity in the task come forward,
		// finishing the activities above it.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		remoteViews.setOnClickPendingIntent(R.id.proWidgetLayout, PendingIntent.getActivity(
				context, 0, launchIntent, 0));
	        
	            appWidgetManager.updateAppWidget(widgetId, remoteViews);
	        }
	    }
}
