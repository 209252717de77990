package app.offer.sync;

import android.content.Context;

import app.data.HttpRequest;

import app.animation.ApiUrlBuilder;

import java.io.IOException;

public class ContextHolder{
	public Context context;
	
	public ContextHolder(final Context context){
		this.context = context;
	}
	
	/**
	 * The URL is first passed through m0.E with the context, then sent as a POST. The method
	 * returns the response body.
	 */
	public String sendHttpRequest(String url) throws IOException {
		url = ApiUrlBuilder.getUserDeclinedPaymentUrl(this.context, url);
		HttpRequest request = new HttpRequest(url);
		request.post();
		return request.readBody();
	}
	
}
