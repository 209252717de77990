package app.servicepackages;

import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesDetailActivity;

import app.dealer.core.features.helpers.analytics.DeviceUtils;
import d.g.a.l;

/**
 * Image-load callback for the package detail screen. After the image loads, the view height is
 * rescaled to fit the device.
 */
public class ServicePackageDetailCallback implements l 
{
	public final ServicePackagesDetailActivity activity;

	public ServicePackageDetailCallback(final ServicePackagesDetailActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void a() 
	{
		// intentionally empty
	}

	@Override
	public void b() 
	{
		DeviceUtils.scaleImageViewHeight( activity.imageView, activity.context );
	}
}
