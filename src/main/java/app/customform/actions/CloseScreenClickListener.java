/*
 * Closes a custom screen by setting the shared screen state to 15 and clearing the override, then
 * navigating back.
 */
package app.customform.actions;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.CustomScreenActivity;

public class CloseScreenClickListener implements View.OnClickListener {
    public final CustomScreenFormFragment fragment;

    public CloseScreenClickListener(CustomScreenFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Both static fields are written before onBackPressed so they are in place when navigation
        // begins.
        CustomScreenActivity.screenState = 15;
        CustomScreenActivity.screenOverride = null;
        fragment.getActivity().onBackPressed();
    }
}
