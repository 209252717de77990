/*
 * Receives the result of a Facebook login: on success it reads the user id from the access token
 * and starts a FacebookProfileTask with that id; cancel and error are ignored, so nothing happens
 * on screen for them.
 */
package app.ui.handlers;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class FacebookProfileHandler implements FacebookCallback<LoginResult> {

    public final ProfileActivity activity;

    public FacebookProfileHandler(ProfileActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(final LoginResult data) {
        LoginResult dataResponse = (LoginResult) data;
        String id = dataResponse.getAccessToken().getUserId();
        // The task receives the id as its only string argument.
        new FacebookProfileTask(activity, null).execute(new String[]{id});
    }

    public void onCancel() {
    }

    public void onError(FacebookException error) {
    }
}
