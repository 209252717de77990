/*
 * Downloads the current location's background image and then passes the saved and blurred
 * backgrounds to LocationSelectorTask. If nothing was saved, it ends the loading state instead.
 * The loading overlay is shown and selection is disabled before the background work starts.
 */
package app.ui.handlers;

import android.view.View;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.LocationSelectorActivity;

import app.data.DealerDataLoader;
import app.dealer.inventory.LocationHelper;
import app.analytics.AppUtils;

public class LocationImageTask extends AsyncTask<Void, Void, Boolean> {
    public final LocationSelectorActivity activity;

    @Override
    public Boolean doInBackground(Void... params) {
        // Names the worker thread so it can be identified in the debugger and in thread dumps.
        Thread.currentThread().setName("LocationSelectionActivity - DownloadLocationImage (AsyncTask)");
        boolean downloaded = false;
        // Without a connection the result stays false, and onPostExecute takes the failure branch.
        if (AppUtils.isNetworkConnected(this.activity.context)) {
            downloaded = app.animation.ApiUrlBuilder.saveBackgroundBitmap(LocationHelper.getCurrentLocation(this.activity.context), this.activity.context);
        }
        return downloaded;
    }

    @Override
    public void onPostExecute(Boolean done) {
        if (done) {
            // LocationSelectorTask receives its arguments in this order: the context, the integer
            // 1, the background loaded from file, then the blurred background path.
            new LocationSelectorTask(this.activity, null).execute(new Object[]{this.activity.context, Integer.valueOf(1), DealerDataLoader.loadBackgroundFromFile(this.activity.context), app.animation.ApiUrlBuilder.getBlurredBackgroundPath(this.activity.context)});
        } else {
            Log.d("TEST", "Couldn't find images!");
            // Ends the loading state instead of continuing when there was no network or the save
            // failed.
            LocationSelectorActivity.finishLoading(this.activity);
        }
        super.onPostExecute(done);
    }

    public LocationImageTask(LocationSelectorActivity locationSelectorActivity, LocationItemClickListener marker) {
        super();
        this.activity = locationSelectorActivity;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        ((RelativeLayout) this.activity.findViewById(R.id.LocationSelectorLoadingLayout)).setVisibility(View.VISIBLE);
        // Prevents picking another location while the image is loading.
        this.activity.selectorView.setClickable(false);
    }
}
