/*
 * Dialog button handler that calls cancel on the dialog for any button, so a cancel listener
 * registered on it runs too.
 */
package app.garage.detail;

import android.content.DialogInterface;

public class DismissCancelListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("UnusedParameters")
    public DismissCancelListener(InventoryMainActivity fragment) {}

	@Override
	@SuppressWarnings("UnusedParameters")
    public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
