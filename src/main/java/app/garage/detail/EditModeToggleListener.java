package app.garage.detail;

import android.view.View;

/**
 * Runs the drop-off action only when the feature gate is granted; otherwise asks for it.
 */
public class EditModeToggleListener implements View.OnClickListener {
	public final MyGarageDetailFragment fragment;

	public EditModeToggleListener(MyGarageDetailFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(@SuppressWarnings("UnusedParameters") View v) {
		if (fragment.featureGate.isGranted()) {
			MyGarageDetailFragment.onDropOffClicked(fragment);
		} else {
			fragment.featureGate.request(false);
		}
	}
}
