/*
 * Dialog button handler that only cancels the dialog it belongs to; the activity passed in is not
 * kept.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.MailActivity;

public class MailCancelListener implements DialogInterface.OnClickListener {
    public MailCancelListener(MailActivity mailActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() also fires any cancel listener set on the dialog, which dismiss() would not.
        dialog.cancel();
    }
}
