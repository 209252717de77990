/*
 * Opens the profile screen for the current custom form when the dialog button is pressed, passing
 * the form id as CUSTOM_FORM_ID.
 */
package app.customform.actions;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

public class OpenProfileClickListener implements DialogInterface.OnClickListener {
    public final CustomFormFragment fragment;

    public OpenProfileClickListener(CustomFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent profileScreenIntent = new Intent(fragment.getActivity(), ProfileActivity.class);
        profileScreenIntent.putExtra("CUSTOM_FORM_ID", fragment.customFormId);
        // Launched through the activity, so request code 5 is delivered to the activity's
        // onActivityResult.
        fragment.getActivity().startActivityForResult(profileScreenIntent, 5);
    }
}
