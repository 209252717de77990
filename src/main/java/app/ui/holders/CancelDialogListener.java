/*
 * Dismisses the confirmation dialog through cancel, so the payment buttons stay as they were.
 */
package app.ui.holders;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(NoThanksClickListener listener) {}

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
