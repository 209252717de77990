/*
 * Cancels the dialog whichever button is pressed, firing any cancel listener before dismissal.
 */
package app.analytics;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
