/*
 * Spinner handler that copies the chosen position into the profile activity's
 * selectedLocationIndex; losing the selection leaves the last index in place.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

public class ProfileSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ProfileActivity activity;

    public ProfileSpinnerListener(ProfileActivity a){
        activity = a;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedLocationIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }



}
