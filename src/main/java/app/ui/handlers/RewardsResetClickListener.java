package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.NCompassTracActivity;

/**
 * Returns the rewards points screen to its input form.
 */
public class RewardsResetClickListener implements View.OnClickListener {
    public final NCompassTracActivity activity;

    public RewardsResetClickListener(NCompassTracActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view argument is unused, so any view with this listener resets the form.
        activity.resetForm();
    }
}
