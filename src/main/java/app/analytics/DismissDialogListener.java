/*
 * Handles a dialog button press by reporting a skipped migration to the shared callback, then
 * cancelling the dialog.
 */
package app.analytics;

import android.content.DialogInterface;


public final class DismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.callback.onMigrationSkipped();
		dialog.cancel();
	}
}
