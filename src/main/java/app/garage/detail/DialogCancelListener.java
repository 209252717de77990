/*
 * Dialog button handler that cancels the dialog for any button; cancel, unlike dismiss, also runs
 * any cancel listener set on the dialog.
 */
package app.garage.detail;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnClickListener {

	@SuppressWarnings("UnusedParameters")
    public DialogCancelListener(@SuppressWarnings("UnusedParameters") InventoryMainActivity fragment) {	}

	@Override
	@SuppressWarnings("UnusedParameters")
    public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
