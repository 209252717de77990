/*
 * Passes taps on inventory list items to the owning fragment's menu adapter, which toggles the
 * section at the tapped position. Long presses do nothing.
 */
package app.ui.handlers;

import android.view.View;

import app.dealer.data.InventoryItemListener;

public class ChatItemClickListener implements InventoryItemListener {

	public final MainMenuFragment owner;
	
	public ChatItemClickListener(MainMenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(View view, int position) {
		owner.menuAdapter.toggleSection(position);
	}

	@Override
	public void onItemLongClick(View view, int position) {
	}

}
