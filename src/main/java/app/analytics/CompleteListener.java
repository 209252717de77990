/*
 * Handles a dialog button press by reporting a finished migration to the shared callback, without
 * cancelling the dialog itself.
 */
package app.analytics;

import android.content.DialogInterface;


public final class CompleteListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.callback.onMigrationComplete();
	}
}
