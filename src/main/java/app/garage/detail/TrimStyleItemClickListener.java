/*
 * Forwards a tap on the trim or style list to the activity's static onTrimSelected, passing the
 * tapped row's position.
 */
package app.garage.detail;

import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.mygarage.VehicleTrimStyleActivity;

public class TrimStyleItemClickListener implements AdapterView.OnItemClickListener {

    public final VehicleTrimStyleActivity activity;

    /**
     * Instantiates a new TrimStyleItemClickListener.
     *
     * @param activity instance of VehicleTrimStyleActivity
     */
    public TrimStyleItemClickListener(final VehicleTrimStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
        VehicleTrimStyleActivity.onTrimSelected(activity, position);
    }
}
