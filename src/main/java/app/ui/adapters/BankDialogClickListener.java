/*
 * Maps a tap in a list dialog to the link at the same index and opens its url in the app's web
 * view, tagged with a fixed screen name.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.DialogInterface;

import app.analytics.AppUtils;
import app.model.LinkItem;

import java.util.ArrayList;

/**
 * Opens the page of the bank tapped in the banks dialog.
 */
public class BankDialogClickListener implements DialogInterface.OnClickListener {

	public final Context context;
	public final ArrayList<LinkItem> banks;

	public BankDialogClickListener(Context context, ArrayList<LinkItem> banks) {
		this.context = context;
		this.banks = banks;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped row's index, so the dialog's items must be in the same order as
		// banks.
		AppUtils.openWebView(context, banks.get(which).url, "WebView Banks");
	}
}
