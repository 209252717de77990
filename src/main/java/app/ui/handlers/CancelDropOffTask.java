/*
 * Posts a cancellation for the activity's drop-off id to the app-center cancel endpoint on a
 * background thread. Back on the UI thread it removes the locally stored drop-off for the
 * activity's vehicle and closes the activity. Request errors are only printed and doInBackground
 * returns true in every case, so the local clear and the finish run whatever the server answered.
 */
package app.ui.handlers;

import android.os.AsyncTask;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.VehicleDropOffActivity;

import app.data.DealerDataLoader;
import app.data.HttpRequest;

import java.util.LinkedHashMap;

public class CancelDropOffTask extends AsyncTask<Void, Void, Boolean> {

		public final VehicleDropOffActivity activity;

		public CancelDropOffTask(VehicleDropOffActivity activity) {
			this.activity = activity;
		}

		@Override
		public Boolean doInBackground(Void... v) {

			Thread.currentThread().setName("VehicleDropOffActivity - cancelDropOff (AsyncTask)");

			try {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("api_key", activity.getString(R.string.api_key));
				params.put("bundle_id", activity.getString(R.string.bundle_id));
				// drop_off_id is read from the activity when the task runs, so it must be set
				// before the task executes.
				params.put("drop_off_id", activity.dropOffId);

				HttpRequest connection = new HttpRequest(activity.context.getString(R.string.appcenter) + "/api/vehicle_drop_offs/cancel_vehicle_drop_off");
				connection.post();
				connection.writeParams(params);
				connection.isOk();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {

			//Clear the stored vehicle drop-off
			DealerDataLoader.clearVehicleDropOff(activity.context, activity.vehicle);

			super.onPostExecute(result);

			//Close Activity
			activity.finish();

		}

		@Override
		public void onPreExecute() {
		}

	}
