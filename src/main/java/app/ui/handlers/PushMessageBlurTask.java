/*
 * Finishes the post board's loading sequence on the UI thread once the inherited task work is
 * done. It reloads the messages and fades out the loading layout. It then fades in the list that
 * belongs to the selected tab, or shows the empty layout when that list has no adapter or no
 * items. Finally it reveals the tabs header and sets the stored list position back to 0.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.data.UserPrefs;
import app.dealer.data.SaveBitmapTask;

import com.ralvolor.dealerapp.R;

public class PushMessageBlurTask extends SaveBitmapTask {
	public final PostBoardFragment fragment;
	public PushMessageBlurTask(PostBoardFragment fragment, LeftTabClickListener unusedGroupListener) {
		this.fragment = fragment;
	}

@Override
public void onPostExecute(Boolean result) {
	Thread.currentThread().setName("PushMessageFragment - BlurImageAsync (AsyncTask)");
	PostBoardFragment.reloadMessages(fragment);
	Animation animFadeIn = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_in_anim);
	Animation animFadeOut = AnimationUtils.loadAnimation(fragment.context, R.anim.fade_out_anim);
	fragment.loadingLayout.startAnimation(animFadeOut);
	fragment.loadingLayout.setVisibility(View.GONE);
	// Tab 1 uses the shared list view; any other tab value uses the personal list view.
	if (fragment.selectedTab == 1) {
		if (fragment.listView.getAdapter() != null && fragment.listView.getAdapter().getItemCount() > 0) {
			fragment.listView.startAnimation(animFadeIn);
			fragment.listView.setVisibility(View.VISIBLE);
		} else {
			fragment.emptyLayout.setVisibility(View.VISIBLE);
		}
	} else {
		if (fragment.personalListView.getAdapter() != null && fragment.personalListView.getAdapter().getItemCount() > 0) {
			fragment.personalListView.startAnimation(animFadeIn);
			fragment.personalListView.setVisibility(View.VISIBLE);
		} else {
			fragment.emptyLayout.setVisibility(View.VISIBLE);
		}
	}
	fragment.tabsHeader.startAnimation(animFadeIn);
	fragment.tabsHeader.setVisibility(View.VISIBLE);

	SharedPreferences savedValues = fragment.context.getSharedPreferences("UserData",Context.MODE_PRIVATE);
	int restoreListIndex = savedValues.getInt("pushMessageListPosition",0);
	fragment.listView.requestFocusFromTouch();
	// Clears the stored pushMessageListPosition back to 0 after this load.
	UserPrefs.setInt(fragment.context, "pushMessageListPosition",0);

}
}
