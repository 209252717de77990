/*
 * When a spinner item is selected, copies that vehicle's year, model and make into the mail form
 * fields; clearing the selection changes nothing.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.logic.models.Vehicle;
import com.ralvolor.dealerapp.pro.ui.MailActivity;

public class VehicleSelectionListener implements AdapterView.OnItemSelectedListener {
	public final MailActivity activity;

	public VehicleSelectionListener(MailActivity act, MailShowDialogClickListener previous) {
		activity = act;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.vehicles directly, so that list must stay in the same order as
		// the spinner's items.
		activity.yearField.setText(((Vehicle) activity.vehicles.get(position)).year);
		activity.modelField.setText(((Vehicle) activity.vehicles.get(position)).model);
		activity.makeField.setText(((Vehicle) activity.vehicles.get(position)).make);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
