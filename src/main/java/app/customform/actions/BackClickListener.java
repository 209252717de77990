/*
 * Dialog click handler that makes any button act like pressing Back in the given fragment's
 * activity.
 */
package app.customform.actions;

import android.content.DialogInterface;

public class BackClickListener implements DialogInterface.OnClickListener {
    public final CustomFormFragment host;

    public BackClickListener(CustomFormFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both arguments are ignored, so every button behaves the same.
        this.host.getActivity().onBackPressed();
    }
}
