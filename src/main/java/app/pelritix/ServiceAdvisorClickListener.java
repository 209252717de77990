/*
 * Handles a tap in the service advisor list. It logs the chosen advisor, saves an advisor id under
 * "prefferedServiceAdvisorId" in user preferences, and then closes the advisor screen.
 */
package app.pelritix;

import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.pelritix.SchedulePelriTixServiceAdvisor;

import app.analytics.AnalyticsTracker;
import app.data.UserPrefs;
import app.model.OrderDetails;

import java.util.List;

public class ServiceAdvisorClickListener implements AdapterView.OnItemClickListener
{
    public final SchedulePelriTixServiceAdvisor advisor;
    public final List advisors;

    public ServiceAdvisorClickListener(final SchedulePelriTixServiceAdvisor advisor,
            final List advisors)
    {
        this.advisor = advisor;
        this.advisors = advisors;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        String serviceAdvisor= "";

        // Row 0 is logged as "any". Any other row logs "advisor_id=" followed by the id of the
        // OrderDetails at the same position.
        if (position == 0) {
            serviceAdvisor = "any";
        } else {
            serviceAdvisor = ((OrderDetails) advisors.get(position)).id;
        }

        final String serviceAdvisorTag = "advisor_id=" + serviceAdvisor;
        AnalyticsTracker.trackEvent(advisor.context, "My Garage - Schedule Service Guide",
            "my_garage_schedule_service_guide_service_advisor_selector", "button_press", "advisor_selected",
            serviceAdvisorTag);
        // The stored id always comes from the advisors entry at the tapped position.
        UserPrefs.saveString(advisor.context, "prefferedServiceAdvisorId", ((OrderDetails) this.advisors
            .get(position)).id);

        advisor.finish();
    }
}
