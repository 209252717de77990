/*
 * Dialog button handler that closes the dialog with dismiss for any button; this skips a cancel
 * listener but still runs a dismiss listener.
 */
package app.garage.detail;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

	@SuppressWarnings("UnusedParameters")
    public DismissDialogListener(InventoryMainActivity fragment) { }

	@Override
	public void onClick(DialogInterface dialog, @SuppressWarnings("UnusedParameters") int whichButton) {
		dialog.dismiss();
	}
}
