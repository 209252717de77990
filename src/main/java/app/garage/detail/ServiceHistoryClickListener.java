/*
 * Opens the service-history screen for the detail view's vehicle, reaching that view through the
 * task that attached this listener, after logging an analytics event.
 */
package app.garage.detail;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.mygarage.ServiceHistoryActivity;

import app.analytics.AnalyticsTracker;

public class ServiceHistoryClickListener implements View.OnClickListener {

    /**
     * Held only to reach detailView at click time.
     */
    public final ServiceHistoryButtonTask holder;

    /**
     * Instantiates a new ServiceHistoryClickListener.
     *
     * @param holder instance of ServiceHistoryButtonTask
     */
    public ServiceHistoryClickListener(final ServiceHistoryButtonTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        AnalyticsTracker.trackEvent(holder.detailView.context, "My Garage", "my_garage_vehicle_detail", "button_press", "service_history", holder.detailView.photoLabel);
        final Intent intent = new Intent(holder.detailView.getActivity(), ServiceHistoryActivity.class);
        // The vehicle is read when the button is tapped, not when the listener was created.
        intent.putExtra("customerVehicleId", holder.detailView.vehicle.customerVehicleId);
        intent.putExtra("vehicleName", holder.detailView.vehicle.name);
        holder.detailView.getActivity().startActivity(intent);
    }
}
