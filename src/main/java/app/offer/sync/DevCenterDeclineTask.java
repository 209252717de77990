package app.offer.sync;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

/**
 * Sends a decline request for the URL in params[0] and reports success as a Boolean.
 */
public class DevCenterDeclineTask extends AsyncTask<String, Void, Boolean>{

	public final ContextHolder holder;
	
	/**
	 * The request argument is not kept; only the holder is used.
	 */
	public DevCenterDeclineTask(final ContextHolder holder, DeclineRequest request){
		this.holder = holder;
	}
	
	
	@Override
	public Boolean doInBackground(String... params) {
		Thread.currentThread().setName("VSMPaymentData - DevCenterDeclineAsync (AsyncTask)");
		try {
			String result = this.holder.sendHttpRequest(params[0]);
			
			// A null body counts as success. A body not containing "true" counts as failure.
			if(result != null){
				if(!result.contains("true")){
					Log.d("TEST","Cancelation was a failure!");
					return(false);
				}else{
					Log.d("TEST","Cancelation was a success!");
					return true;
				}
			}else{
				return true;
			}
		} catch (IOException e) {
			return false;
		}
		
		
		
	}

}
