/*
 * Click handler for a MailActivity button that first records a service_advisor button press,
 * tagged with the activity's form category and name, and then opens SchedulePelriTixServiceAdvisor
 * from that activity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsTracker;

import com.ralvolor.dealerapp.pro.ui.MailActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixServiceAdvisor;

public class MailServiceAdvisorListener implements View.OnClickListener {
    public final MailActivity activity;

    public MailServiceAdvisorListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(activity.context, activity.formCategory, activity.formName,
                "button_press", "service_advisor", "");

        Intent pelriTixIntent = new Intent(activity, SchedulePelriTixServiceAdvisor.class);
        activity.startActivity(pelriTixIntent);
    }
}
