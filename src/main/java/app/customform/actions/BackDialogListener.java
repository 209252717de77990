/*
 * Dialog button handler that sends the host activity back; it ignores both arguments, so every
 * button behaves the same.
 */
package app.customform.actions;

import android.content.DialogInterface;

public class BackDialogListener implements DialogInterface.OnClickListener {
    public final CustomScreenFormFragment fragment;

    public BackDialogListener(CustomScreenFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        fragment.getActivity().onBackPressed();
    }
}
