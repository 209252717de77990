/*
 * Deletes the fragment's vehicle from the given data source once the user confirms and tells the
 * user with a long toast. It then opens the tabbed home screen on the My Garage tab and finishes
 * the hosting activity, so back does not return to the deleted vehicle.
 */
package app.garage.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

import app.storage.db.VehicleDataSource;

public class VehicleDeleteConfirmListener implements DialogInterface.OnClickListener {

	public final InventoryMainActivity fragment;
	public final VehicleDataSource repository;

	public VehicleDeleteConfirmListener(InventoryMainActivity fragment, VehicleDataSource repository) {
		this.fragment = fragment;
		this.repository = repository;
	}

	@Override
	public void onClick(DialogInterface dialog, @SuppressWarnings("UnusedParameters") int whichButton) {
		try {
			repository.deleteVehicleByName(fragment.vehicle);
		} catch (IllegalStateException e) {
			Log.d("TEST", "Caught illegal state exeption");
			repository.deleteVehicleByName(fragment.vehicle);
		}
		Toast.makeText(fragment.context, R.string.your_vehicle_has_been_deleted_, Toast.LENGTH_LONG).show();

		Intent intent;
		intent = new Intent(fragment.context, ActionBarTabs.class);
		intent.putExtra("tab", "my_garage"); // open up to the My Garage tab
		fragment.startActivity(intent);
		fragment.getActivity().finish();
	}
}
