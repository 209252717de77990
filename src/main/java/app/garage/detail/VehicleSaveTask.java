/*
 * Vehicle message task for the add/edit screen. Once the inherited work finishes, it runs the
 * parent's response handling, moves the screen on with navigateAfterSave and hides its progress
 * bar.
 */
package app.garage.detail;

import android.content.Context;
import android.view.View;

import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleAddEditView;

import app.vehicle.tasks.VehicleMessageTask;

public class VehicleSaveTask extends VehicleMessageTask {
	public final VehicleAddEditView view;

	public VehicleSaveTask(VehicleAddEditView view, Vehicle vehicle, Context context) {
		super(vehicle, context);
		this.view = view;
	}

	@Override
	public void handleResponse(Void result) {
		super.handleResponse(result);

		view.navigateAfterSave();
		view.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPostExecute(Void result) {
		// Calling super.handleResponse rather than this class's override keeps navigateAfterSave
		// and the hide from running twice on this path.
		super.handleResponse((Void) result);

		view.navigateAfterSave();
		view.progressBar.setVisibility(View.GONE);
	}
}
