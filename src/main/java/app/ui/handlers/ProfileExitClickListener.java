package app.ui.handlers;

import android.content.DialogInterface;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

/**
 * Dialog click listener that sets result code 4 on the profile screen and clears its session.
 */
public class ProfileExitClickListener implements DialogInterface.OnClickListener {

    public final ProfileActivity activity;

    public ProfileExitClickListener(ProfileActivity activity){
        this.activity = activity;
    }

    /**
     * Sets result code 4 before clearing the session, so the caller sees that code once the
     * profile screen closes.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(4);
        ProfileActivity.clearSession(activity);
    }
}
