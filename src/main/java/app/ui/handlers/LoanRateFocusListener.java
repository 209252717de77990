/*
 * Writes "0.0" into the loan rate field when it loses focus while empty, so a blank rate becomes
 * zero once the user leaves it.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;

import app.util.StringUtils;

public class LoanRateFocusListener implements View.OnFocusChangeListener {
	public final LoanCalculatorActivity activity;

	public LoanRateFocusListener(LoanCalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && StringUtils.textEquals(activity.rateField, "")) {
            activity.rateField.setText("0.0");
        }
	}
}
