/*
 * Dialog button handler that opens ProfileActivity for the fragment's current screen.
 */
package app.customform.actions;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

public class ProfileDialogListener implements DialogInterface.OnClickListener {
    public final CustomScreenFormFragment fragment;

    public ProfileDialogListener(CustomScreenFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {

        Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
        // The screen id is sent as the CUSTOM_FORM_ID extra. Because startActivityForResult is
        // called on the activity, the result returns there, not to the fragment, with request code
        // 5.
        intent.putExtra("CUSTOM_FORM_ID", fragment.screenId);
        fragment.getActivity().startActivityForResult(intent, 5);
    }
}
