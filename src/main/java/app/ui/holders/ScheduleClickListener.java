/*
 * Handles the schedule service button of a push message. After logging analytics, it asks the user
 * to confirm their location when needed. Otherwise it picks the first service department. It then
 * opens that department's order URL in a browser, or, when there is none, starts in-app scheduling
 * carrying the message's coupon code.
 */
package app.ui.holders;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralvolor.dealerapp.pro.logic.models.PushMessage;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import java.util.List;

import app.data.DealerDataLoader;
import app.dealer.inventory.DepartmentManager;
import app.analytics.AnalyticsTracker;
import app.analytics.LocationDialog;
import app.model.Department;

public class ScheduleClickListener implements View.OnClickListener {
    public final PostBoardViewHolder fragment;
    public final PushMessage message;

    public ScheduleClickListener(PostBoardViewHolder fragment, PushMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    public void onClick(View v) {
        AnalyticsTracker.trackEvent(fragment.context, "Push Messages", "push_messages_list", "button_press", "schedule_service", "message_id=" + message.messageId + "/subject=" + message.subject);

        LocationDialog locationDialog = new LocationDialog(fragment.context);
        // The location dialog is shown only when the location is not confirmed and the app does
        // not start at the default location; in that case nothing else happens on this tap.
        if ((!locationDialog.isLocationCorrect()) && (!DealerDataLoader.isDefaultLocationStartup(fragment.context))) {
            locationDialog.showLocationDialog(true);
        }
        else {
            List<Department> deptList = DepartmentManager.getDepartments(fragment.context);
            int deptIndex = 0;

            // Selects the first department whose type is service. If none matches, the previously
            // chosen department stays in effect.
            while (deptList.size() > deptIndex) {
                Department department = deptList.get(deptIndex);
                if (department.type.equals("service")) {
                    DepartmentManager.setChosenDepartment(fragment.context, deptIndex);
                    break;
                }

                deptIndex++;
            }

            Department dpt = DepartmentManager.getChosenDepartment(fragment.context);
            String url = dpt.orderUrl;

            // A URL must be longer than one character to be used; null, empty or single-character
            // values fall through to in-app scheduling.
            if ((url != null) && (url.length() > 1)) {
                Intent launchBrowser = new Intent("android.intent.action.VIEW");
                launchBrowser.setData(Uri.parse(url));
                fragment.context.startActivity(launchBrowser);
            }
            else {
                // The user's location has been confirmed, continue to action
                Intent serviceIntent = new Intent(fragment.context, SchedulePelriTixStep1.class);
                serviceIntent.putExtra("couponCode", message.couponCode);
                fragment.context.startActivity(serviceIntent);
            }
        }
    }
}
