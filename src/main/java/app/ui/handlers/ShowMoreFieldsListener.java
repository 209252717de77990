/*
 * Toggle for the mail form's optional sections: the activity's fieldsExpanded flag decides whether
 * a click reveals the secondary layouts or hides them again, and the link text and flag are
 * flipped to match. Each click is logged to analytics first, with the form's category and name.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.ui.MailActivity;

import app.analytics.AnalyticsTracker;

public class ShowMoreFieldsListener implements View.OnClickListener {

    public final MailActivity activity;

    public ShowMoreFieldsListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!activity.fieldsExpanded){
            AnalyticsTracker.trackEvent(activity.context, activity.formCategory, activity.formName, "button_press", "show_more_fields", "");
            // Fourteen layouts are made visible one by one here, while collapsing goes through
            // activity.hideSecondaryLayouts instead of a matching list.
            activity.resMonthlyPaymentLayout.setVisibility(View.VISIBLE);
            activity.loanTermLayout.setVisibility(View.VISIBLE);
            activity.desiredPaymentLayout.setVisibility(View.VISIBLE);
            activity.tradeInStatusLayout.setVisibility(View.VISIBLE);
            activity.tradeInAmountLayout.setVisibility(View.VISIBLE);
            activity.employerLayout.setVisibility(View.VISIBLE);
            activity.occupationLayout.setVisibility(View.VISIBLE);
            activity.monthlySalaryLayout.setVisibility(View.VISIBLE);
            activity.timeOnJobLayout.setVisibility(View.VISIBLE);
            activity.businessPhoneLayout.setVisibility(View.VISIBLE);
            activity.businessAddressLayout.setVisibility(View.VISIBLE);
            activity.otherIncomeSourceLayout.setVisibility(View.VISIBLE);
            activity.otherIncomeAmtLayout.setVisibility(View.VISIBLE); //income related stuff
            activity.employerInfoLayout.setVisibility(View.VISIBLE);
            activity.moreFieldsText.setText(R.string.show_less_fields);
            // Set last, so the next click takes the other branch.
            activity.fieldsExpanded = true;
        }
        else{
            AnalyticsTracker.trackEvent(activity.context, activity.formCategory, activity.formName, "button_press", "show_less_fields", "");
            // The label swaps with the state: show_less_fields while expanded, show_more_fields
            // while collapsed.
            activity.hideSecondaryLayouts();
            activity.moreFieldsText.setText(R.string.show_more_fields);
            activity.fieldsExpanded = false;
        }
    }
}
