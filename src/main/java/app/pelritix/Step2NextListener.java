/*
 * Advances from service selection to step 3. If at least one service name is selected, it logs the
 * selection and starts SchedulePelriTixStep3, carrying the names, vehicle name, coupon code and
 * analytics parameters forward; with no selection it shows a toast.
 */
package app.pelritix;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep2;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep3;

import app.analytics.AnalyticsTracker;

import app.util.StringUtils;

import java.util.ArrayList;

public class Step2NextListener implements View.OnClickListener {

  public final SchedulePelriTixStep2 activity;

  public Step2NextListener(SchedulePelriTixStep2 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The adapter is null until LoadServiceTypesTask's onPostExecute has run, so clicks while the
    // list is still loading do nothing.
    if(activity.adapter == null){
      return;
    }

    ArrayList<String> selectedItems = activity.adapter.selectedNames;
    if (selectedItems.size() != 0) {

      String joinedItems = "";
      for(String item: selectedItems){
        joinedItems = StringUtils.concat(joinedItems, item, ",");
      }
      AnalyticsTracker.trackEvent(
          activity.context,
          "My Garage - Schedule Service Guide",
          "schedule_service_guide",
          "action_result",
          "service_types_selected",
          "service_types=" + joinedItems + activity.getIntent().getStringExtra("ganParams"));

      Intent i = new Intent(activity, SchedulePelriTixStep3.class);
      i.putExtra("vehicleName", activity.getIntent().getStringExtra("vehicleName"));
      i.putStringArrayListExtra("chosenServiceItems", selectedItems);
      i.putExtra("couponCode", activity.getIntent().getStringExtra("couponCode"));
      i.putExtra("ganParams", activity.getIntent().getStringExtra("ganParams"));
      // Request code 1 identifies the step 3 screen's return in this activity's onActivityResult.
      activity.startActivityForResult(i, 1);
    } else {
      Toast toast = Toast.makeText(activity.context, activity.getString(R.string.selectionRequired), Toast.LENGTH_LONG);
      toast.show();
    }
  }

}
