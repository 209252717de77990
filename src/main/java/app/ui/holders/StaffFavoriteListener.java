/*
 * Toggles the favorite state of a staff entry on tap, using the entry's completed flag as its
 * current state. Each branch logs a favorite or unfavorite analytics event and then starts a
 * StaffDirectoryRequestTask on the holder's fragment for the entry's serviceType. It passes false
 * to favorite and true to unfavorite.
 */
package app.ui.holders;

import android.view.View;

import app.analytics.AnalyticsTracker;
import app.model.OrderDetails;
import app.ui.handlers.StaffDirectoryFragment;
import app.ui.handlers.StaffDirectoryRequestTask;

public class StaffFavoriteListener implements View.OnClickListener {

    public final StaffDirectoryViewHolder holder;
    public final OrderDetails staff;

    public StaffFavoriteListener(StaffDirectoryViewHolder holder, OrderDetails staff) {
        this.holder = holder;
        this.staff = staff;
    }

    @Override
    public void onClick(View v) {
        // A completed value of false is treated as not yet a favorite; in both branches the
        // boolean passed to the task equals this flag.
        if(staff.completed == false){
            //ANALYTICS:
            AnalyticsTracker.trackEvent(this.holder.context,
                    "Home Screen",
                    "staff_directory",
                    "button_press",
                    "favorite",
                    StaffDirectoryViewHolder.buildAnalyticsPath(this.holder, this.staff));

            StaffDirectoryFragment controller = this.holder.favoriteController;
            // The task gets the fragment's own context, not the holder's, and execute is called
            // with an empty parameter array.
            new StaffDirectoryRequestTask(controller, controller.context, this.staff.serviceType, false, null).execute(new Void[0]);
        } else {
            //ANALYTICS:
            AnalyticsTracker.trackEvent(this.holder.context,
                    "Home Screen",
                    "staff_directory",
                    "button_press",
                    "unfavorite",
                    StaffDirectoryViewHolder.buildAnalyticsPath(this.holder, this.staff));

            StaffDirectoryFragment controller = this.holder.favoriteController;
            new StaffDirectoryRequestTask(controller, controller.context, this.staff.serviceType, true, null).execute(new Void[0]);
        }
    }
}
