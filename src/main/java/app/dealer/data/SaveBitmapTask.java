/*
 * Saves a bitmap in the background from four parameters in a fixed order: Context, Integer width,
 * Bitmap and file name. A nonzero width is passed to resizeBitmap as true, and if resizing yields
 * null, a copy of the original is saved.
 */
package app.dealer.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.analytics.AppUtils;

public abstract class SaveBitmapTask extends AsyncTask<Object, Void, Boolean> {

	@Override
	public Boolean doInBackground(Object... params) {
		Context c = (Context) params[0];
		Integer width = (Integer) params[1];
		Bitmap b = (Bitmap) params[2];
		String name = (String) params[3];
		Boolean result = false;
		try{
			// The result is false for a null or zero-height bitmap or any exception, and true once
			// a save call returns.
			if(b != null && b.getHeight() > 0){
			Bitmap resized = AppUtils.resizeBitmap(b, width.intValue() != 0, c); 
			if(resized != null)
				AppUtils.saveBitmap(resized, name, c);
			else{
				AppUtils.saveBitmap(AppUtils.copyBitmap(b, c), name, c);				
			}
				
			result = true;
			}
			else
				result = false;			
		}
		catch(Exception e){
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	
}
