/*
 * Checked-change handler for the profile's code-phone field. Switching on clears the field and
 * shows it. Switching off hides it and sets its text to "1", so a hidden field holds "1" rather
 * than what was typed.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.CompoundButton;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

public class ProfileToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ProfileActivity activity;

    public ProfileToggleListener(ProfileActivity a){
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked == true){
            activity.codePhoneField.setText("");
            activity.codePhoneField.setVisibility(View.VISIBLE);
        }
        else{
            activity.codePhoneField.setVisibility(View.GONE);
            activity.codePhoneField.setText("1");
        }
    }

}
