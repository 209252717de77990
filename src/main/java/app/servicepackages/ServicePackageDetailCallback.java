/*
 * Image-load callback for the detail screen. After the package image loads, the image view's
 * height is rescaled, and a failed load changes nothing.
 */
package app.servicepackages;

import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesDetailActivity;

import app.analytics.AppUtils;
import com.squareup.picasso.Callback;

public class ServicePackageDetailCallback implements Callback 
{
	public final ServicePackagesDetailActivity activity;

	public ServicePackageDetailCallback(final ServicePackagesDetailActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onError() 
	{
		// intentionally empty
	}

	@Override
	public void onSuccess() 
	{
		AppUtils.scaleImageViewHeight( activity.imageView, activity.context );
	}
}
