/*
 * Saves a vehicle to the customer-vehicles API. doInBackground first uploads the local photo
 * through a signed PUT URL (uploadImage), then builds a JSON body and either POSTs a new vehicle
 * or PATCHes an existing one, depending on whether vehicleId is positive. The success flag and the
 * returned id land in responseArray. onPostExecute then hands off to handleResponse on the UI
 * thread, which writes that id into the local vehicles row whose customervehicleid matches.
 * imageUploadUrl and responseJson are shared between these steps, so uploadImage must run before
 * the request is built.
 */
package app.vehicle.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.data.HttpRequest;
import app.data.UserPrefs;
import app.net.api.ApiRequest;
import app.storage.db.SettingDao;
import app.storage.db.VehicleDataSource;

import app.animation.ApiUrlBuilder;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous task responsible to send vehicle data (and its image) to the
 * customer vehicles API.
 */
public class VehicleMessageTask extends AsyncTask<Void, Void, Void> {

    /** Vehicle that will be requested. */
    public Vehicle vehicle;
    
    /** The helper. */
    public SettingDao helper;

    /** Application context. */
    public Context context;

    /** The response array. */
    public String[] responseArray = new String[2];

    /** The image upload url. */
    public String imageUploadUrl;

    /** The response json. */
    public JSONObject responseJson;

    /**
     * Class constructor. Use it to create vehicle request task.
     * 
     * @param vehicle the vehicle
     * @param context the context
     */
    public VehicleMessageTask(Vehicle vehicle, Context context) {
        this.vehicle = vehicle;
        this.context = context;
    }

    /**
     * Stores the vehicle id from the response in the local database.
     * 
     * @param v void
     */
    public void handleResponse(Void v) {
    	// Opens the local vehicle store and looks up the row for this vehicle's customerVehicleId.
    	// That row's customerVehicleId then forms the WHERE clause of the update.
    	VehicleDataSource helper = new VehicleDataSource(context);
    	helper.open();
    	Vehicle dbvehicle = helper.getVehicleById(String.valueOf(vehicle.customerVehicleId));
        // Check if the request succeeded.
        if (responseArray[0] != null && responseArray[0].equals("true") && responseArray[1] != null) {

            Log.d("TEST", "chosenVehicle = " + vehicle.name);
            // responseArray[1] is null when the id was missing from the response JSON, which the
            // check above turns away.
            vehicle.vehicleId = Long.valueOf(responseArray[1]);
            Log.d("TEST", "responseArray[1] = " + responseArray[1]);
            Log.d("TEST", "chosenVehicleId = " + vehicle.vehicleId);

           String id = String.valueOf(vehicle.vehicleId);
            if (id != null)
            {
                Log.d(helper.TAG, "vehicleId getting set! = " + id);
                ContentValues values = new ContentValues();
                values.put("vehicleid", id);
                
                // dbvehicle from the lookup above must be non-null here; a missing row makes this
                // line throw.
                String where = "customervehicleid=" + dbvehicle.customerVehicleId;
                
                helper.database.update("vehicles", values, where, null);
            }
        }
        super.onPostExecute(v);
    }

    /**
     * Uploads the vehicle image and stores its URL.
     */
    public final void uploadImage() {

    	HttpURLConnection urlconnection = null;
    	// Reset first, so any skipped or failed upload leaves it null. doInBackground reads that
    	// as "no image to send".
    	imageUploadUrl = null;
    	try
    	{
            if (helper == null) {
                helper = new SettingDao(context);
            }
    		// The upload happens only when photoLocation names an existing regular file; otherwise
    		// the method returns with imageUploadUrl still null.
    		if (vehicle.photoLocation != null && !vehicle.photoLocation.isEmpty() ) {
				File f = new File(vehicle.photoLocation);
				if (f.isFile()) {
					String imageName = f.getName();
					// The type is guessed from the file extension. The same value goes into the
					// signed-URL request and into the PUT's Content-Type header.
					String type = URLConnection.guessContentTypeFromName(f
							.getName());
					String apiCall = ApiUrlBuilder.getVehicleImageSignedPutUrl(context,
							UserPrefs.getCustomerId(context), imageName, type);
					// This is step one of two: a GET asks the API for a signed PUT URL, and the
					// response body is that URL, possibly wrapped in JSON quotes, which are
					// stripped below.
					HttpRequest req = new HttpRequest(context, apiCall, true);
					req.skipBody = true;
					req.open("GET", true);
					req.connection.connect();
					Integer status = req.connection.getResponseCode();
					if (status == HttpURLConnection.HTTP_OK) {
						String url = req.readBody();
						if (url == null || url.isEmpty())
							return;
						try {
							url = url.replace("\"", "");
							URL uc = new URL(url);
							urlconnection = (HttpURLConnection) uc
									.openConnection();
							urlconnection.setRequestProperty("Content-Type",
									type);

							urlconnection.setRequestMethod("PUT");
							urlconnection.setDoOutput(true);
							OutputStream os = urlconnection.getOutputStream();
							os.write(HttpRequest.readFileBytes(f));
							os.flush();
							status = urlconnection.getResponseCode();
							if (status >= 200 && status < 300)
								imageUploadUrl = url.substring(0, url.indexOf("?"));
						} catch (Exception e) {
							System.out.println("Erro: " + e.getMessage());
						}
					}
				}
			}
    	}
    	catch (Exception e)
    	{
    		// Log.d throws on a null message, so the message is logged through String.valueOf.
    		Log.d("ERROR", String.valueOf(e.getMessage()));
    	}
        finally {
        	// This runs on every exit, including the early return when the body is empty, where
        	// urlconnection is still null.
        	if (urlconnection !=null)
        		urlconnection.disconnect();
		}
    }

    @Override
    public Void doInBackground(Void... params) {
        Thread.currentThread().setName(
                "DevCenterUtils - SendVehicleMessage (AsyncTask)");
        int responseCode;
        String customerId = UserPrefs.getCustomerId(context);
        try {
            JSONObject req = new JSONObject();

            req.put("api_key", context.getString(R.string.api_key));
            req.put("bundleIdentifier", context.getString(R.string.bundle_id));
            req.put("customerProfileId", customerId);
            Log.d("CustId", customerId);

            // A missing vin, odometer or mileage is sent as an empty string, so those keys are
            // always present. year, make and model are put as they are.
            if (vehicle.vin != null)
                req.put("vin", vehicle.vin);
            else
                req.put("vin", "");
            req.put("year", vehicle.year);
            req.put("make", vehicle.make);
            req.put("model", vehicle.model);
            if (vehicle.odometer != null && !vehicle.odometer.equals(""))
                req.put("odometerReading", vehicle.odometer);
            else
                req.put("odometerReading", "");
            if (vehicle.estimatedAnnualMileage != null && !vehicle.estimatedAnnualMileage.equals(""))
                req.put("estimatedAnnualMilage", vehicle.estimatedAnnualMileage);
            else
                req.put("estimatedAnnualMilage", "");

			// The upload runs before the save so its URL can go into the body; a failed upload
			// does not stop the save.
			uploadImage();

			String newUrl;
			String method;
			// A positive vehicleId means the server already knows the vehicle. The update PATCHes
			// /customer-vehicles/{id} with the key "image", while a new vehicle is POSTed with the
			// key "imageUrl".
			if (vehicle.vehicleId > 0) 
			{
				// On update the image is sent only when the upload produced a URL.
				if (imageUploadUrl != null && !imageUploadUrl.isEmpty())
					req.put("image", imageUploadUrl);

				String vehicleId = String.valueOf(vehicle.vehicleId);

				newUrl = context.getString(R.string.mLinkCloud)
						+ "/api/v1/customer-vehicles/" + vehicleId;

				method = "PATCH";

			} 
			else 
			{
				if (imageUploadUrl != null && !imageUploadUrl.isEmpty())
					req.put("imageUrl", imageUploadUrl);

				newUrl = context.getString(R.string.mLinkCloud)
						+ "/api/v1/customer-vehicles";

				method = "POST";
			}
			
			ApiRequest r = new ApiRequest(context, newUrl, method, req.toString(), true, true, true);
            if (r.isSuccess())
            	responseJson = new JSONObject(r.responseBody);
            responseCode = r.responseCode;
        } catch (Exception e) {
            Log.d("TEST", "IO Exception");
            // Any failure is mapped to 404, so the status check below rejects it and responseArray
            // stays {null, null}.
            responseCode = HttpURLConnection.HTTP_NOT_FOUND;
        }

        // A 2xx response yields {"true", id}. If the JSON lacks "id", the JSONException is caught,
        // slot 1 stays null, and handleResponse skips the database update.
        if (responseCode >= 200 && responseCode < 300) {
            responseArray = new String[2];
            responseArray[0] = "true";
            try {
                responseArray[1] = responseJson.getString("id");
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Method used to handle thread response.
     * 
     * @param result Void
     */
    @Override
    public void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground returns.
        handleResponse(result);
    }
}
