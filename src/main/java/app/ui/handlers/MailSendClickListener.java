package app.ui.handlers;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.MailActivity;

/**
 * Dialog click listener that clicks the mail screen's date/time button and cancels the dialog.
 */
public class MailSendClickListener implements DialogInterface.OnClickListener {

    public MailSendClickListener(MailActivity activity) {
    }

    /**
     * Clicks the shared static date/time button, so this only acts on whatever mail screen last
     * set that field; the dialog is cancelled afterwards.
     */
    public void onClick(DialogInterface dialog, int which) {
        MailActivity.dateTimeButton.performClick();
        dialog.cancel();
    }
}
