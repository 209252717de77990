/*
 * Click handler that starts the drop-off flow through InventoryMainActivity.handleDropOff only
 * when the fragment's feature gate reports the location as correct; otherwise it shows the gate's
 * location dialog, passing false.
 */
package app.garage.detail;

import android.view.View;

public class EditModeToggleListener implements View.OnClickListener {
	public final InventoryMainActivity fragment;

	public EditModeToggleListener(InventoryMainActivity fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(@SuppressWarnings("UnusedParameters") View v) {
		if (fragment.featureGate.isLocationCorrect()) {
			InventoryMainActivity.handleDropOff(fragment);
		} else {
			fragment.featureGate.showLocationDialog(false);
		}
	}
}
