/*
 * Opens the staff directory tutorial from a dialog button and then dismisses the dialog; every
 * button index gives the same result.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;
import com.ralvolor.dealerapp.pro.ui.StaffDirectoryTutorialActivity;

public class TutorialDialogClickListener implements DialogInterface.OnClickListener {
    public final ActionBarTabs tabs;

    public TutorialDialogClickListener(ActionBarTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request code 3 identifies this launch when its result comes back to the tabs activity.
        tabs.startActivityForResult(new Intent(tabs.context, StaffDirectoryTutorialActivity.class), 3);
        dialog.dismiss();
    }
}
