/*
 * Click handler for the right tab of a post board. It marks the right tab selected through
 * PostBoardFragment.selectTab, styles it bold white on black, and swaps the general list for the
 * personal list. It shows the empty-state layout when the personal list has no adapter or no
 * items, then sets selectedTab to 2.
 */
package app.ui.handlers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

public class TabSelectListener implements View.OnClickListener {
	
	public final PostBoardFragment tabs;

	public TabSelectListener (PostBoardFragment tabs){
		super();
		this.tabs = tabs;
	}

	@Override
	public void onClick(View v) {
		
		PostBoardFragment.selectTab(tabs, "right");
		
		tabs.rightTabText.setTypeface(null, Typeface.BOLD);
		tabs.rightTabText.setTextColor(Color.WHITE);
		tabs.rightTabButton.setBackgroundColor(Color.BLACK);
		
		tabs.personalListView.setVisibility(View.VISIBLE);
		tabs.listView.setVisibility(View.GONE);
		
		if(tabs.personalListView.getAdapter() != null && tabs.personalListView.getAdapter().getItemCount() > 0) {
			tabs.personalListView.setVisibility(View.VISIBLE);
			tabs.emptyLayout.setVisibility(View.GONE);
		} else {
			tabs.emptyLayout.setVisibility(View.VISIBLE);
		}
		
		tabs.selectedTab = 2;
		
	}

}
