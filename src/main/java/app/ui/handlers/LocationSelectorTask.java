/*
 * Hides the location selector's progress layout and tells LocationSelectorActivity that loading
 * has finished once the inherited SaveBitmapTask work completes.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.LocationSelectorActivity;

import app.dealer.data.SaveBitmapTask;

public class LocationSelectorTask extends SaveBitmapTask {

    public RelativeLayout progressLayout;
    public final LocationSelectorActivity activity;

    public LocationSelectorTask(LocationSelectorActivity activity, LocationItemClickListener UNUSED) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Boolean result) {
        progressLayout.setVisibility(View.GONE);
        LocationSelectorActivity.onLoadingFinished(activity);
    }

    @Override
    public void onPreExecute() {
        // The layout is looked up here rather than in the constructor, so progressLayout stays
        // null until execute runs onPreExecute.
        progressLayout = (RelativeLayout) activity.findViewById(R.id.locationSelectorProgressBarLayout);
    }
}
