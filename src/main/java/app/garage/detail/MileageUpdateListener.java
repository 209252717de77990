/*
 * Opens the mileage screen for the fragment's vehicle, passing its name, the vehicle object and a
 * my_garage source marker, logs an odometer-update analytics event, and starts the screen for a
 * result.
 */
package app.garage.detail;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleMileageActivity;

import app.analytics.AnalyticsTracker;

public class MileageUpdateListener implements View.OnClickListener {

	public final InventoryMainActivity fragment;

	public MileageUpdateListener(InventoryMainActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(@SuppressWarnings("UnusedParameters") View v) {

		Intent vehicleMileageActivity;
		vehicleMileageActivity = new Intent(fragment.context, VehicleMileageActivity.class);
		vehicleMileageActivity.putExtra("fromWhatActivity", "my_garage");
		vehicleMileageActivity.putExtra("vehicleName", fragment.vehicle.name);
		vehicleMileageActivity.putExtra("chosenVehicle", fragment.vehicle);
		AnalyticsTracker.trackEvent(fragment.context, "My Garage", "schedule_service_guide", "button_press", "update_odometer", "");
		// Request code 3 is what the fragment's onActivityResult receives when the mileage screen
		// returns.
		fragment.startActivityForResult(vehicleMileageActivity, 3);
	}

}
