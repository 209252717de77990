package app.garage.detail;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.mygarage.ServiceHistoryActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.ServiceHistoryDetailActivity;

/**
 * Click handler that flips the stored flag of the shown service history record and then opens the
 * history list for its vehicle.
 */
public class ServiceHistoryToggleListener implements View.OnClickListener {
	
	public final ServiceHistoryDetailActivity activity;
	
	public ServiceHistoryToggleListener(ServiceHistoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dataSource.open();
		// Reloads the record first so the toggle works on the stored flag, not a stale copy.
		activity.dataSource.load(activity.serviceHistory);
		//did the user flag this record in the past?
		//if so, unflag it, otherwise flag it.
		if (activity.serviceHistory.flag.equalsIgnoreCase("true")) {
			activity.serviceHistory.flag = "false";
		} else if (activity.serviceHistory.flag.equalsIgnoreCase("false")) {
			activity.serviceHistory.flag = "true";
		}
		activity.dataSource.save(activity.serviceHistory);
		activity.dataSource.database.close();
		
		// pass the customerVehicleId of this record
		//Start the ServiceHistoryActivity.java activity
		Intent serviceHistIntent = new Intent(activity, ServiceHistoryActivity.class);
		serviceHistIntent.putExtra("customerVehicleId", activity.serviceHistory.serviceHistoryName);
		activity.startActivityForResult(serviceHistIntent, 0);
	}


	
}
