/*
 * Click handler that calls MailActivity.openBusinessAddress with the activity it was built with
 * and keeps no other state.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.MailActivity;

public class MailActivityClickListener implements View.OnClickListener {
    public final MailActivity activity;

    public MailActivityClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MailActivity.openBusinessAddress(activity);
    }
}
