/*
 * Starts service scheduling from a push message detail screen. After logging the tap it checks the
 * location. If the location is confirmed, or the app started on its default location, it makes the
 * first service department the chosen one. It then opens either that department's order URL or the
 * manual scheduling form with the message's coupon code. Otherwise it shows the location dialog.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.analytics.LocationDialog;
import app.data.DealerDataLoader;
import app.dealer.inventory.DepartmentManager;
import app.model.Department;
import com.ralvolor.dealerapp.pro.logic.models.PushMessage;
import com.ralvolor.dealerapp.pro.ui.PushMessageDetailActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import java.util.List;

public class ScheduleServiceClickListener implements View.OnClickListener {

  public final PushMessageDetailActivity activity;
  public final PushMessage message;

  public ScheduleServiceClickListener(PushMessageDetailActivity activity, PushMessage message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void onClick(View v) {
    AnalyticsTracker.trackEvent(activity.context, "Push Messages", "push_message_detail", "button_press", "schedule_service", "messageId=" + activity.pushMessage.messageId + "/subject=" + activity.pushMessage.subject);
    LocationDialog locationDialog = new LocationDialog(activity.context);
    if (locationDialog.isLocationCorrect() || DealerDataLoader.isDefaultLocationStartup(activity.context)) {
      List<Department> departments = DepartmentManager.getDepartments(activity.context);
      // If no department has type "service", the chosen department stays as it was before the
      // click.
      for (int i = 0; i < departments.size(); i++) {
        if (departments.get(i).type.equals("service")) {
          DepartmentManager.setChosenDepartment(activity.context, i);
          break;
        }
      }
      String url = DepartmentManager.getChosenDepartment(activity.context).orderUrl;

      // open the department's schedule url if one is set, otherwise start the manual schedule form
      if (url != null && url.length() > 1) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        activity.context.startActivity(i);
      } else {
        Intent i = new Intent(activity.context, SchedulePelriTixStep1.class);
        i.putExtra("couponCode", message.couponCode);
        activity.context.startActivity(i);
      }
    } else {
      // Nothing is scheduled on this tap; only the location dialog appears, with true passed to
      // it.
      locationDialog.showLocationDialog(true);
    }
  }
}
