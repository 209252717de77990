/*
 * Validates and saves the vehicle on the add/edit screen, then opens the notes screen for it;
 * nothing happens when validation fails.
 */
package app.garage.detail;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleNotesActivity;

public class VehicleNotesListener implements View.OnClickListener {
	public final VehicleAddEditView view;

	public VehicleNotesListener(VehicleAddEditView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.validateInput()) {
			// The save must come before the intent is built, because the notes screen is given the
			// name the save produced.
			view.saveVehicle();
			Intent vehicleNotesActivity;
			vehicleNotesActivity = new Intent(view.context, VehicleNotesActivity.class);
			// saveVehicle leaves the name the vehicle is stored under in displayName.
			vehicleNotesActivity.putExtra("vehicleName", view.displayName);
			view.startActivity(vehicleNotesActivity);
		}
	}

}
