/*
 * The OK button behaves like a tap on the activity's location selector button, then cancels the
 * dialog.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.MailActivity;

public class MailDialogOkListener implements DialogInterface.OnClickListener {
    public final MailActivity activity;

    public MailDialogOkListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface pDlg, int pWhich) {
        activity.locationSelectorButton.performClick();
        pDlg.cancel();
    }
}
