package app.vehicle.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.analytics.AppUtils;
import app.net.api.ApiRequest;

import app.animation.ApiUrlBuilder;

import com.ralvolor.dealerapp.pro.logic.models.Vehicle;

import java.net.URL;

/**
 * Asynchronous task to get image from DevCenter server and display vehicle
 * image in given ImageView object.
 */
public class VehicleImageTask extends AsyncTask<Vehicle, Void, Bitmap> {

    /** The context. */
    public Context context;

    /** The image view. */
    public ImageView imageView;

    /** The bitmap. */
    public Bitmap bitmap;

    /**
     * Class constructor. Use it to create VehicleImageTask objects and set
     * context and ImageView members.
     * 
     * @param aContext the a context
     * @param imageView the image view
     */
    public VehicleImageTask(Context aContext, ImageView imageView) {
        this.context = aContext;
        this.imageView = imageView;
    }

    @Override
    public Bitmap doInBackground(Vehicle... params) {
        Vehicle curVehicle = params[0];
        Long curVehicleId = curVehicle.vehicleId;
        String sVehicleId = new Long(curVehicleId).toString();

    	// A null vehicleId throws NullPointerException on unboxing, which is not caught here.
    	String imageUrl = ApiUrlBuilder.getVehicleImageSignedGetUrl(context, sVehicleId);
    	ApiRequest req = new ApiRequest(context, imageUrl, "GET", null, true, false, true);
    	Bitmap bitmap = null;
		if (req.isSuccess())
    	{
    		// Quotes are stripped because the body is a JSON string holding the image URL.
    		String strImage = req.responseBody.replace("\"", "");
	        URL vURL = null;
	        try {
	        	vURL = new URL(strImage);
	            // Any network or decode failure is logged and gives a null bitmap; onPostExecute
	            // then leaves the ImageView unchanged.
	            bitmap = BitmapFactory.decodeStream(vURL.openStream());
	        } catch (Exception e) {
            	e.printStackTrace();
	        }
    	}
		// return bitmap even if null
		return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null)
        {
        	this.imageView.setImageBitmap(bitmap);

        	// Runs after the bitmap is set so the height is computed from the new image.
        	AppUtils.scaleImageViewHeight(imageView, context);
        }
    }
}
