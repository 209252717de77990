/*
 * Handles broadcasts whose "type" extra is "vdo" by starting a vehicle drop-off task for the
 * activity; other broadcasts are ignored.
 */
package app.ui.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

public class VdoBroadcastReceiver extends BroadcastReceiver {
	public final VehicleDropOffActivity activity;

	public VdoBroadcastReceiver(VehicleDropOffActivity cast) {
		this.activity = cast;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("vdo".equals(intent.getStringExtra("type"))) {
			new VehicleDropOffTask(activity, null).execute();
			// Aborting stops lower-priority receivers from getting this ordered broadcast.
			abortBroadcast();
		}
	}
}
