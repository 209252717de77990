/*
 * Handles a tap on a staff directory entry's call control. It records an analytics event, then
 * dials the number held in the entry's location field if the device has telephony and the
 * CALL_PHONE permission; otherwise it asks for that permission or shows a toast.
 */
package app.ui.holders;

import android.content.pm.PackageManager;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ralvolor.dealerapp.R;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.model.OrderDetails;

public class StaffCallListener implements View.OnClickListener {

    public final StaffDirectoryViewHolder holder;
    public final OrderDetails staff;

    public StaffCallListener(StaffDirectoryViewHolder holder, OrderDetails staff) {
        this.holder = holder;
        this.staff = staff;
    }

    @Override
    public void onClick(View v) {
        //ANALYTICS:
        AnalyticsTracker.trackEvent(this.holder.context,
                "Home Screen",
                "staff_directory",
                "button_press",
                "dial_phone_number",
                StaffDirectoryViewHolder.buildAnalyticsPath(this.holder, this.staff) + "/number=" +this.staff.location);

        String phoneNum = staff.location;
        Context context = holder.context;
        if (AppUtils.hasSystemFeature(context, "android.hardware.telephony")) {
            // On API 23 and above, a missing CALL_PHONE grant triggers a runtime request with
            // request code 2 instead of dialing, and this tap does not dial afterwards, so a
            // second tap is needed. The cast requires holder.context to be an Activity.
            if (ActivityCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= 23) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{"android.permission.CALL_PHONE"},
                        2);
            } else {
                AppUtils.dialPhoneNumber(context, phoneNum, "", "", "", "phone_number_dialed");
            }
        } else {
            Toast.makeText(context, context.getString(R.string.noPhoneMessage), Toast.LENGTH_LONG).show();
        }
    }
}
