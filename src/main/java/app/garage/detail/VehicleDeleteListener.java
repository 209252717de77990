/*
 * Delete-button handler for the add/edit vehicle screen. It logs the action, opens the screen's
 * vehicle store and deletes the vehicle by name. It then shows a toast, starts the tabbed home
 * screen and finishes the editor.
 */
package app.garage.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;

import app.analytics.AnalyticsTracker;

public class VehicleDeleteListener implements DialogInterface.OnClickListener {
	public final VehicleAddEditView view;

	public VehicleDeleteListener(VehicleAddEditView view) {
		this.view = view;
	}


	@Override
	public void onClick(@SuppressWarnings("UnusedParameters") DialogInterface dialog, @SuppressWarnings("UnusedParameters") int whichButton) {
        AnalyticsTracker.trackEvent(view.context, view.screenName, view.eventName, "button_press", "delete", view.eventParams);
		Vehicle vehicle = view.vehicle;
		view.vehicleStore.open();

		try {
			view.vehicleStore.deleteVehicleByName(vehicle);
		} catch (IllegalStateException e) {
			view.vehicleStore.deleteVehicleByName(vehicle);
		}

		Toast.makeText(view.context, R.string.your_vehicle_has_been_deleted_, Toast.LENGTH_LONG).show();

		final Intent intent = new Intent(view.context, ActionBarTabs.class);
		// The tab extra is an int here, unlike the string used by VehicleDeleteConfirmListener, so
		// the receiving side must read it as an int.
		intent.putExtra("tab", 3);
		view.startActivity(intent);
		view.finish();
	}
}
