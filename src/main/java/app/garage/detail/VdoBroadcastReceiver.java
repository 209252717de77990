/*
 * Broadcast receiver that, for an intent whose type extra is vdo, starts a VehicleFetchTask for
 * the fragment.
 */
package app.garage.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VdoBroadcastReceiver extends BroadcastReceiver{

	public final InventoryMainActivity fragment;

	public VdoBroadcastReceiver(InventoryMainActivity fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// intent can contain anydata
		if(intent.getStringExtra("type").equals("vdo")){
			new VehicleFetchTask(fragment).execute(new String[0]);
			// abortBroadcast stops lower-priority receivers from getting this broadcast; it only
			// has an effect for ordered broadcasts.
			abortBroadcast();
		}
	}

}
