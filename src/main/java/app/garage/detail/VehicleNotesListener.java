package app.garage.detail;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleNotesActivity;

/**
 * Saves the vehicle before opening its notes so they attach to a stored record.
 */
public class VehicleNotesListener implements View.OnClickListener {
	public final VehicleAddEditView view;

	public VehicleNotesListener(VehicleAddEditView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.validateInput()) {
			view.saveVehicle();
			Intent vehicleNotesActivity;
			vehicleNotesActivity = new Intent(view.context, VehicleNotesActivity.class);
			// A new vehicle has no chosen name yet ("empty" or "new"), so the typed name is used.
			if (view.chosenVehicleName.equals("empty") || view.chosenVehicleName.equals("new")) {
				vehicleNotesActivity.putExtra("vehicleName", view.vehicleName.getText().toString());
			} else {

				vehicleNotesActivity.putExtra("vehicleName", view.chosenVehicleName);
			}
			view.startActivity(vehicleNotesActivity);
		}
	}

}
