/*
 * When a button in the tutorial dialog is pressed, creates a VinEntryChooser with the tabs
 * screen's context and the argument "tutorial", then dismisses the dialog.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.analytics.VinEntryChooser;

import com.ralvolor.dealerapp.pro.ui.ActionBarTabs;

public class TutorialDialogClickListener2 implements DialogInterface.OnClickListener {

	public final ActionBarTabs tabs;
	
	public TutorialDialogClickListener2(ActionBarTabs tabs) {
		this.tabs = tabs;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new VinEntryChooser(tabs.context, "tutorial");
		dialog.dismiss();
	}

}
