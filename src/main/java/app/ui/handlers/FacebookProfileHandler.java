package app.ui.handlers;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

import d.e.z1.i0;

public class FacebookProfileHandler {

    public final ProfileActivity activity;

    public FacebookProfileHandler(ProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes the id from the response and fetches the profile in a background task.
     */
    public void loadFacebookProfile(final Object data) {
        i0 dataResponse = (i0) data;
        String id = dataResponse.a.f;
        new FacebookProfileTask(activity, null).execute(new String[]{id});
    }
}
