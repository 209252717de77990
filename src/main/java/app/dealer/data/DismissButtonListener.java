/*
 * Dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package app.dealer.data;

import android.content.DialogInterface;

public final class DismissButtonListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
