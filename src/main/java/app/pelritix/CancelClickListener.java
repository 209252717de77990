/*
 * Records a cancel press in the schedule-service-guide analytics category, then calls the step
 * screen's onBackPressed, so cancelling takes the same route as the back key.
 */
package app.pelritix;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.analytics.AnalyticsTracker;

public class CancelClickListener implements View.OnClickListener
{
    public final SchedulePelriTixStep1 step;

    public CancelClickListener(final SchedulePelriTixStep1 step)
    {
        this.step = step;
    }

    @Override
    public void onClick(final View v)
    {
        AnalyticsTracker.trackEvent(this.step.context, "My Garage - Schedule Service Guide", "schedule_service_guide",
            "button_press", "cancel", "");
        this.step.onBackPressed();
    }
}
