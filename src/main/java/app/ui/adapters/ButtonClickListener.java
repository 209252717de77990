/*
 * Handles a click on one account row: it builds an account-details payload in the adapter's form
 * fragment from the invoice at the stored position, sets the screen state and navigates back.
 */
package app.ui.adapters;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.CustomScreenActivity;

public class ButtonClickListener implements View.OnClickListener {

	public final AccountListAdapter adapter;
	public final int position;

	public ButtonClickListener(AccountListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.callback.buildAccountPayload("my-account-detais", "My Account - Details", adapter.getEntry(this.position));
		CustomScreenActivity.screenState = 11;
		adapter.callback.getActivity().onBackPressed();
	}

}
