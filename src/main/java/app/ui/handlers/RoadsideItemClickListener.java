package app.ui.handlers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.RoadsideAssistanceActivity;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.model.ContactForm;

/**
 * Click listener for every item in the Roadside Assistance list.
 */
public class RoadsideItemClickListener implements AdapterView.OnItemClickListener {

    public final RoadsideAssistanceActivity activity;

    public RoadsideItemClickListener(RoadsideAssistanceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tracking for analytics - roadside assistance
        AnalyticsTracker.trackEvent(activity.context,"Roadside Assistance","roadside_assistance","button_press",
                "roadside_item","name=" + ((ContactForm) activity.items.get(position)).street + "number=" + ((ContactForm) activity.items.get(position)).city);

        // Devices without telephony get a toast instead of a call.
        if(AppUtils.hasSystemFeature(activity.appContext,PackageManager.FEATURE_TELEPHONY))
        {
            // Test for the Android version (if it's Marshmallow, we have to ask for permission)
            // If the Android version is older than marshmallow, it's actually fine to make the call, just proceed
            if (ActivityCompat.checkSelfPermission(activity.context,
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.M) {

                // Remember the selected position while the permission request is pending.
                activity.pendingPosition = position;

                String[] perm = {Manifest.permission.CALL_PHONE};

                // Request code 1 must match the one the activity checks in its permission result.
                ActivityCompat.requestPermissions((Activity) activity.context,
                        perm,
                        1);

            } else {
                activity.dialNumber(position);
            }
        }
        else
        {
            Toast.makeText(activity.context, activity.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
        }
    }
}
