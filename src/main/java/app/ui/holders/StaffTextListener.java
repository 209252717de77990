/*
 * Handles a tap on a staff entry's text control. It logs an analytics event with the entry's phone
 * field, then opens an sms: Uri for that number with ACTION_VIEW.
 */
package app.ui.holders;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.model.OrderDetails;

public class StaffTextListener implements View.OnClickListener {

    public final StaffDirectoryViewHolder holder;
    public final OrderDetails staff;

    public StaffTextListener(StaffDirectoryViewHolder holder, OrderDetails staff) {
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
                "send_sms",
                StaffDirectoryViewHolder.buildAnalyticsPath(this.holder, this.staff) + "/number=" +this.staff.phone);

        String phone = staff.phone;
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        // Opening an sms: Uri with ACTION_VIEW hands the number to whichever app handles that
        // scheme; Uri.parse does not check that the number is well formed.
        smsIntent.setData(Uri.parse("sms:" + phone));

        holder.context.startActivity(smsIntent);
    }
}
