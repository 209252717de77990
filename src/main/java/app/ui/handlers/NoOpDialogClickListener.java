/*
 * A dialog button listener that does nothing. Pressing the button therefore only closes the
 * dialog, as AlertDialog buttons do by default.
 */
package app.ui.handlers;

import android.content.DialogInterface;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener(PushMessageInfoClickListener listener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
