/*
 * Call button handler on the service package detail screen. Devices without telephony get a long
 * toast instead of a dial attempt. On devices with telephony, a missing CALL_PHONE permission on
 * Android 6.0 or later leads to a runtime permission request. Otherwise the tap is logged and the
 * package's phone number is dialed, with the package id and name in both the analytics event and
 * the dial result label.
 */
package app.servicepackages;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesDetailActivity;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;

public class CallPhoneClickListener implements View.OnClickListener 
{
	public final ServicePackagesDetailActivity activity;

	public CallPhoneClickListener(final ServicePackagesDetailActivity activity) 
	{
		super();
		this.activity = activity;
	}

	public void onClick(final View v) 
	{
		if ( AppUtils.hasSystemFeature( activity.context, PackageManager.FEATURE_TELEPHONY ) != false ) 
		{
			// Below API 23 the request branch is never taken, so the code goes straight to
			// dialing.
			if ( ActivityCompat.checkSelfPermission( activity.context, Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) 
			{
				final String[] requestPermissions = { Manifest.permission.CALL_PHONE };
				// The permission request carries request code 2, and this branch does not dial.
				ActivityCompat.requestPermissions( (Activity) activity.context, requestPermissions, 2 );
			}
			else 
			{
				AnalyticsTracker.trackEvent( activity.context, "Service Packages", "service_package_detail", "button_press", "dial_phone_number", "id=" + activity.servicePackage.id + "/title=" + activity.servicePackage.name );
				AppUtils.dialPhoneNumber( activity.context, activity.servicePackage.phone, "Service Packages", "service_package_detail", "phone_number_dialed/id=" + activity.servicePackage.id + "/title=" + activity.servicePackage.name, "action_result" );
			}
		}
		else 
		{
			Toast.makeText( activity.context, activity.context.getString( R.string.noPhoneMessage ), Toast.LENGTH_LONG ).show();
		}
	}
}
