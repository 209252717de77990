/*
 * Writes "0.0" into the loan term field when it loses focus while empty; gaining focus or having
 * text leaves it untouched.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;

import app.util.StringUtils;

public class LoanTermFocusListener implements View.OnFocusChangeListener {
	public final LoanCalculatorActivity activity;

	public LoanTermFocusListener(LoanCalculatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus && StringUtils.textEquals(activity.termField, ""))
			activity.termField.setText("0.0");
	}
}
