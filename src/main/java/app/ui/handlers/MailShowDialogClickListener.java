/*
 * Shows the activity's serviceDialog on click. MailRecipientItemClickListener dismisses the same
 * dialog after a pick.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.MailActivity;

public class MailShowDialogClickListener implements View.OnClickListener {
    public final MailActivity activity;

    public MailShowDialogClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.serviceDialog.show();
    }
}
