/*
 * Switches the post board to its left tab: it marks the tab selected, styles it, hides the
 * personal list and shows either the main list or the empty view.
 */
package app.ui.handlers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

public class LeftTabClickListener implements View.OnClickListener {
	public final PostBoardFragment host;

	public LeftTabClickListener(PostBoardFragment fragment) {
		this.host = fragment;
	}

	@Override
	public void onClick(View v) {
		PostBoardFragment.selectTab(host, "left");
		host.leftTabText.setTypeface(null, Typeface.BOLD);
		host.leftTabText.setTextColor(Color.WHITE);
		host.leftTabButton.setBackgroundColor(Color.BLACK);
		host.personalListView.setVisibility(View.GONE);

		// The main list is shown only when it has an adapter holding at least one item; otherwise
		// the empty layout is shown.
		if (host.listView.getAdapter() != null
				&& host.listView.getAdapter().getItemCount() > 0) {
			host.listView.setVisibility(View.VISIBLE);
			host.emptyLayout.setVisibility(View.GONE);
		} else {
			host.emptyLayout.setVisibility(View.VISIBLE);
		}
		host.selectedTab = 1;
	}
}
