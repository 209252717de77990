/*
 * IntentService that checks for data updates. onHandleIntent runs updateData on the worker thread,
 * which starts UpdateCheckTask when the network is connected. Otherwise it posts
 * UpdateServiceRunnable to the main thread after 5000 ms, five seconds.
 */
package com.ralvolor.dealerapp.pro.logic.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.update.UpdateServiceRunnable;
import app.update.UpdateCheckTask;
import app.analytics.AppUtils;

public class MainDataUpdateService extends IntentService
{	
	/**
	 * Same as calling updateData on the given instance.
	 */
	public static void startUpdate(MainDataUpdateService service)
	{		
		service.updateData();
	}
	
	public final void updateData()
	{
		if(AppUtils.isNetworkConnected(this))
		{
			new UpdateCheckTask(this).execute();
		}else
		{
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new UpdateServiceRunnable(this), 5000);
		}
	}
	
	public MainDataUpdateService()
    {
        super("MainDataUpdateService");
    }
	
	@Override
	public void onHandleIntent(Intent intent) 
	{
		updateData();
	}
}
