/*
 * Dialog button listener that cancels its dialog, whichever button was pressed.
 */
package app.dealer.data;

import android.content.DialogInterface;

public final class CancelOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
