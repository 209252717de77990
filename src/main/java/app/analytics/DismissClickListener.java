/*
 * Cancels the dialog on any button, which also dismisses it from the screen.
 */
package app.analytics;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
