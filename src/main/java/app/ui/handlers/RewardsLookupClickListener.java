package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.NCompassTracActivity;

/**
 * The check button of the rewards points screen: looks the card's points up.
 */
public class RewardsLookupClickListener implements View.OnClickListener {
    public final NCompassTracActivity activity;

    public RewardsLookupClickListener(NCompassTracActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is ignored, so any button given this listener starts the same lookup.
        NCompassTracActivity.lookupPoints(activity);
    }
}
