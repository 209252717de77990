/*
 * On a back tap, sets CustomScreenActivity's shared static screenState to 15 and clears
 * screenOverride before triggering back navigation, so anything run by onBackPressed already sees
 * the reset values.
 */
package app.customform.actions;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.CustomScreenActivity;

public class BackClickListener2 implements View.OnClickListener {
    public final CustomScreenFormFragment fragment;

    public BackClickListener2(CustomScreenFormFragment customScreenFormFragment) {
        fragment = customScreenFormFragment;
    }

    @Override
    public void onClick(View v) {
        CustomScreenActivity.screenState = 15;
        CustomScreenActivity.screenOverride = null;
        fragment.getActivity().onBackPressed();
    }
}
