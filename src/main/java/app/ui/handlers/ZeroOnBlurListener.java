/*
 * Focus listener for the loan calculator. When the amount field loses focus while its text equals
 * the empty string, it fills the field with 0.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;

import app.util.StringUtils;

public class ZeroOnBlurListener implements View.OnFocusChangeListener {
	
	public final LoanCalculatorActivity activity;

	public ZeroOnBlurListener(LoanCalculatorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(!hasFocus) {
			if(StringUtils.textEquals(activity.amountField, "")) {
				activity.amountField.setText("0");
			}
		}
	}
}
