/*
 * Cancels the owning dialog on click; the migration helper given to the constructor is not stored.
 */
package app.analytics;

import android.content.DialogInterface;

public class CancelOwnerClickListener implements DialogInterface.OnClickListener {

	public CancelOwnerClickListener(MigrationHelper migrationhelper) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
