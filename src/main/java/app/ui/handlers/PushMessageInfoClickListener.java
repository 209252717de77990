/*
 * Shows the full push message body in an alert dialog. The title is the text currently in the
 * activity's title view, and the OK button only dismisses the dialog.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;

public class PushMessageInfoClickListener implements View.OnClickListener {
    public final PushMessageDetailActivity activity;

    public PushMessageInfoClickListener(PushMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //show the full alert message in a dialog window.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity.context);
        dialog.setMessage(activity.pushMessage.body);
        // The title is read when the click happens, so it matches whatever the title view shows at
        // that moment.
        dialog.setTitle(activity.titleView.getText());
        dialog.setPositiveButton(R.string.ok, new NoOpDialogClickListener(this));
        dialog.create().show();
    }
}
