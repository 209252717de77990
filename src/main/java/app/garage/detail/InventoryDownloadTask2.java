/*
 * Loads the next list of year, make, model or style choices for the selection screen and shows it.
 * doInBackground calls the activity's static parseItems with the URL from buildUrl. onPostExecute
 * copies activity.valueTexts into displayItems, refreshes the adapter and sets the screen title
 * from ymmLevel. The progress layout is shown in onPreExecute and hidden once the title is set.
 */
package app.garage.detail;

import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleYMMActivity;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class InventoryDownloadTask2 extends AsyncTask<Void, Object, Boolean> {
    public final VehicleYMMActivity activity;

    public InventoryDownloadTask2(final VehicleYMMActivity activity, YmmItemClickListener listener){
        this.activity = activity;
    }

    @Override
    public Boolean doInBackground(final Void... arg0) {
        Thread.currentThread().setName("VehicleYMMActivity" + " - DownloadInventoryData (AsyncTask)");
        try {
            VehicleYMMActivity.parseItems(activity, VehicleYMMActivity.buildUrl(activity));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        // Always returns true, even after IOException or XmlPullParserException, so the title and
        // hide-progress branch in onPostExecute runs every time.
        return true;
    }

    @Override
    public void onPostExecute(final Boolean result) {
        // The list is cleared and then refilled so it shows only the current level's values;
        // notifyDataSetChanged tells the adapter its backing list changed.
        activity.displayItems.clear();
        for (Object valueText : activity.valueTexts) {
            activity.displayItems.add(valueText);
        }
        activity.listAdapter.notifyDataSetChanged();

        // ymmLevel 0 to 3 maps to Year, Make, Model and Style, and needsYmm picks a confirm-prompt
        // string resource instead of the plain label. For example, level 2 with needsYmm false
        // gives "Model". Any other level leaves the title unchanged.
        if (result) {
            if (activity.ymmLevel == 0) {
                if(activity.needsYmm) {
                    activity.progressHelper.setTitle(R.string.please_confirm_vehicle_year);
                } else {
                    activity.progressHelper.setTitle("Year");
                }
            }
            if (activity.ymmLevel == 1) {
                if(activity.needsYmm) {
                    activity.progressHelper.setTitle(R.string.please_confirm_vehicle_make);
                } else {
                    activity.progressHelper.setTitle("Make");
                }
            }
            if (activity.ymmLevel == 2) {
                if (activity.needsYmm) {
                    activity.progressHelper.setTitle(R.string.please_confirm_vehicle_model);
                } else {
                    activity.progressHelper.setTitle("Model");
                }
            }
            if (activity.ymmLevel == 3) {
                if (activity.needsYmm) {
                    activity.progressHelper.setTitle(R.string.please_confirm_vehicle_style);
                } else {
                    activity.progressHelper.setTitle("Style");
                }
            }
            // The progress layout is hidden only inside the result branch.
            activity.progressBarLayout.setVisibility(RelativeLayout.GONE);
        }
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        activity.progressBarLayout.setVisibility(RelativeLayout.VISIBLE);
        super.onPreExecute();
    }
}
