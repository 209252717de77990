/*
 * Counts the local service-history records for the detail screen's vehicle in the background, then
 * enables or dims the service-history button to match. If the vehicle is not loaded yet,
 * onPreExecute starts a VehicleLoadTask and cancels this task.
 */
package app.garage.detail;

import android.graphics.Color;
import android.os.AsyncTask;

import app.storage.db.ServiceHistoryDao;

public class ServiceHistoryButtonTask extends AsyncTask<Void, Object, Void> {
    /**
     * Written on the worker thread and read in onPostExecute.
     */
    public long count;
    public final InventoryMainActivity detailView;

    public ServiceHistoryButtonTask(final InventoryMainActivity detailView, AddToCalendarListener listener){
        this.detailView = detailView;
    }

    @Override
    public Void doInBackground(final Void... arg0) {
        Thread.currentThread().setName("MyGarageDetailView - setUpHistoryButton (AsyncTask)");
        ServiceHistoryDao service_history_table = new ServiceHistoryDao(detailView.getActivity());
        service_history_table.open();
        // Counts the records found for the vehicle's customerVehicleId; the database is closed
        // right after.
        count = service_history_table.findByName(detailView.vehicle.customerVehicleId).size();
        service_history_table.database.close();

        return null;
    }

    @Override
    public void onPostExecute(Void nothing) {
        // With one or more records, the text gets full opacity, the accent colour and a click
        // listener. With none, it gets alpha 0.4, black text and a null listener, so taps do
        // nothing.
        if (count > 0){
            detailView.serviceHistoryBtnText.setAlpha(1.0f);
            detailView.serviceHistoryBtnText.setTextColor(Color.parseColor(detailView.settings.getAccentColor()));
            detailView.serviceHistoryBtn.setOnClickListener(new ServiceHistoryClickListener(this));
        }else{
            detailView.serviceHistoryBtnText.setAlpha(.4f);
            detailView.serviceHistoryBtnText.setTextColor(Color.BLACK);
            detailView.serviceHistoryBtn.setOnClickListener(null);
        }
    }

    @Override
    public void onPreExecute() {
        if(detailView.vehicle == null) {
            new VehicleLoadTask(detailView).execute();
            // Cancelling before the background work makes AsyncTask deliver onCancelled instead of
            // onPostExecute, so the button is left untouched.
            this.cancel(true);
        }
    }
}
