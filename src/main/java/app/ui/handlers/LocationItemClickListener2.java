/*
 * Handles a tap in the location list. It stores the tapped item's id as the preferred location in
 * user prefs, then starts CustomerDataUpdateTask with the activity. The position indexes
 * activity.items, so that list must match what the list view shows.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.PreferredLocationSelectorActivity;

import app.data.UserPrefs;

public class LocationItemClickListener2 implements AdapterView.OnItemClickListener{
    public final PreferredLocationSelectorActivity activity;

    public LocationItemClickListener2(PreferredLocationSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        UserPrefs.setInt(activity.context, "prefferedLocation", Integer.valueOf(activity.items.get(position).id));
        new CustomerDataUpdateTask(activity, null).execute(new Void[0]);
    }
}
