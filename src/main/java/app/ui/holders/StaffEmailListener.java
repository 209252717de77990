/*
 * Handles a tap on a staff entry's email control. It logs an analytics event with the address
 * taken from the entry's notes field, then opens a chooser for composing a mail to that address.
 */
package app.ui.holders;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.model.OrderDetails;

public class StaffEmailListener implements View.OnClickListener {

    public final StaffDirectoryViewHolder holder;
    public final OrderDetails staff;

    public StaffEmailListener(StaffDirectoryViewHolder holder, OrderDetails staff) {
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
                "email",
                StaffDirectoryViewHolder.buildAnalyticsPath(this.holder, this.staff) + "/email_address=" +this.staff.notes);

        // ACTION_SENDTO with a mailto Uri limits the choice to apps that handle mailto;
        // Uri.fromParts puts the address in the scheme-specific part and encodes it.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", this.staff.notes, null));

        holder.context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
