/*
 * Opens ServiceHistoryDetailActivity for the tapped row. The matching entry from the activity's
 * entries list goes in as a Parcelable extra, together with the vehicle name.
 */
package app.garage.detail;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.mygarage.ServiceHistoryActivity;
import com.ralvolor.dealerapp.pro.ui.mygarage.ServiceHistoryDetailActivity;

/**
 * Opens the tapped service history entry.
 */
public class ServiceHistoryItemClickListener implements AdapterView.OnItemClickListener {

    public final ServiceHistoryActivity activity;

    public ServiceHistoryItemClickListener(ServiceHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context, ServiceHistoryDetailActivity.class);
        // The position indexes entries directly. A non-Parcelable entry would throw
        // ClassCastException here, and the extra keys must match the ones the detail screen reads.
        intent.putExtra("serviceHistory", (Parcelable) activity.entries.get(position));
        intent.putExtra("vehicleName", activity.vehicleName);
        activity.startActivity(intent);
    }
}
