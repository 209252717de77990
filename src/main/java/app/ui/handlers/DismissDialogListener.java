/*
 * Dialog button handler that runs ActionBarTabs.onDialogConfirmed for its tabs and then dismisses
 * the dialog, whichever button was pressed.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

public class DismissDialogListener implements DialogInterface.OnClickListener{
  public final ActionBarTabs tabs;
  public DismissDialogListener(ActionBarTabs tabs){
    super();
    this.tabs = tabs;
  }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	ActionBarTabs.onDialogConfirmed(tabs);
    	dialog.dismiss();
    }
}
