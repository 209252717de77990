/*
 * Opens DebugActivity when clicked, starting it through the held SettingsFragment and using that
 * fragment's host activity as the Intent's source context.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.DebugActivity;

public class DebugButtonListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public DebugButtonListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), DebugActivity.class));
    }
}
