package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.StaffDirectoryTutorialActivity;

/**
 * The Done button of the staff tutorial: saves the ticked team.
 */
public class StaffTutorialDoneClickListener implements View.OnClickListener {
    public final StaffDirectoryTutorialActivity activity;

    public StaffTutorialDoneClickListener(StaffDirectoryTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not used, so any view with this listener saves the same ticked team.
        StaffDirectoryTutorialActivity.saveTeam(activity);
    }
}
