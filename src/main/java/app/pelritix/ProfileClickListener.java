/*
 * Opens ProfileActivity from the first scheduling step. Before that it records in analytics
 * whether the press creates a new profile or edits an existing one.
 */
package app.pelritix;

import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;
import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixStep1;

import app.analytics.AnalyticsTracker;

public class ProfileClickListener implements View.OnClickListener
{
    public final SchedulePelriTixStep1 step;

    public ProfileClickListener(final SchedulePelriTixStep1 step)
    {
        this.step = step;
    }

    @Override
    public void onClick(final View v)
    {
        // A firstName still equal to the "noProfileAvailable" marker, as ContinueClickListener
        // sets it when no name is stored, counts as no profile and logs "create_profile". Any
        // other value logs "edit_profile".
        if (this.step.firstName.equals("noProfileAvailable"))
        {
            AnalyticsTracker.trackEvent(this.step.context, "My Garage - Schedule Service Guide", "schedule_service_guide",
                "button_press", "create_profile", "");
        }
        else
        {
            AnalyticsTracker.trackEvent(this.step.context, "My Garage - Schedule Service Guide", "schedule_service_guide",
                "button_press", "edit_profile", "");
        }

        // Start the profile activity:
        Intent editIntent = new Intent(this.step, ProfileActivity.class);
        this.step.startActivity(editIntent);
    }
}
