/*
 * Dialog button handler that, for any button, starts a new DropOffPostTask for the fragment with a
 * null second argument and no parameters.
 */
package app.garage.detail;

import android.content.DialogInterface;

public class RefreshListener implements DialogInterface.OnClickListener {

	public final InventoryMainActivity fragment;

	public RefreshListener(InventoryMainActivity fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(@SuppressWarnings("UnusedParameters") DialogInterface dialog, @SuppressWarnings("UnusedParameters") int whichButton) {
		new DropOffPostTask(fragment, null).execute(new Void[0]);
	}

}
