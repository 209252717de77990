/*
 * Click handler for the profile screen's login control. It sets the activity's hideNavigationBar
 * in either case. When CustomScreenFormFragment.finishOnBack is set, it marks WelcomeActivity as
 * logging in and starts CustomScreenActivity for a result with request code 3. Otherwise it acts
 * as a back press.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.customform.actions.CustomScreenFormFragment;
import com.ralvolor.dealerapp.pro.ui.CustomScreenActivity;
import com.ralvolor.dealerapp.pro.ui.ProfileActivity;
import com.ralvolor.dealerapp.pro.ui.WelcomeActivity;

public class ProfileLoginListener implements View.OnClickListener {
    public final ProfileActivity activity;

    public ProfileLoginListener(ProfileActivity a){
        activity = a;
    }

    @Override
    public void onClick(View arg0) {
        activity.hideNavigationBar = true;
        if(CustomScreenFormFragment.finishOnBack) {
            WelcomeActivity.loggingIn = true;
            Intent intent = new Intent(activity, CustomScreenActivity.class);
            intent.putExtra(null, "log-in");
            activity.startActivityForResult(intent, 3);
        }
        else
        {
            activity.onBackPressed();
        }
    }
}
