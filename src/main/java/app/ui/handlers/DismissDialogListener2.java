/*
 * Closes the dialog whose button was pressed, whatever button it was; the activity passed to the
 * constructor is not kept.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

public class DismissDialogListener2 implements DialogInterface.OnClickListener {

    public DismissDialogListener2(ActionBarTabs activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
