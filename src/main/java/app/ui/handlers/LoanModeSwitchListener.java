/*
 * Switches the loan calculator between two modes when the action bar navigation selects position 0
 * (monthly payment) or position 1 (affordability). Each selection logs an analytics event. It then
 * swaps the visible input layout, moves focus, clears the field error and relabels the result, but
 * only when the activity's monthlyMode flag shows the other mode is active. Reselecting the
 * current mode therefore changes nothing on screen.
 */
package app.ui.handlers;

import android.view.View;

import app.analytics.AnalyticsTracker;

import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;

public class LoanModeSwitchListener implements androidx.appcompat.app.ActionBar.OnNavigationListener {

	public final LoanCalculatorActivity activity;
	
	public LoanModeSwitchListener(LoanCalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		if (itemPosition == 0) {
			AnalyticsTracker.trackEvent(activity.context, "Loan Calculator", "loan_calculator", "button_press", "loan", "");
			if (!activity.monthlyMode) {
				activity.paymentLayout.setVisibility(View.VISIBLE);
				activity.affordabilityLayout.setVisibility(View.GONE);
				activity.paymentField.requestFocus();
				activity.paymentField.setError(null);
				activity.resultLabel.setText("Estimated Monthly Payment");
				activity.monthlyMode = true;
			}

			return true;
		}
		if (itemPosition == 1) {
			AnalyticsTracker.trackEvent(activity.context, "Loan Calculator", "loan_calculator", "button_press", "affordability", "");
			if (activity.monthlyMode) {
				activity.paymentLayout.setVisibility(View.GONE);
				activity.affordabilityLayout.setVisibility(View.VISIBLE);
				activity.affordabilityField.requestFocus();
				activity.affordabilityField.setError(null);
				activity.resultLabel.setText("Value of Vehicle");
				activity.monthlyMode = false;
			}

			return true;
		}

		// Any position other than 0 or 1 is reported as not handled.
		return false;
	}
}
