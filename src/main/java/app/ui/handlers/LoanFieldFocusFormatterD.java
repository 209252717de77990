/*
 * Applies the same focus-loss formatting to the interest rate field: empty text becomes 0.00, and
 * anything else is replaced with the string LoanCalculatorActivity.formatAmount returns for it.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;

import app.util.StringUtils;

public class LoanFieldFocusFormatterD implements View.OnFocusChangeListener {

    public final LoanCalculatorActivity activity;

    public LoanFieldFocusFormatterD(LoanCalculatorActivity loanCalculatorActivity) {
        activity = loanCalculatorActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus == false) {
            if(StringUtils.textEquals(activity.interestRateField, "")) {
                activity.interestRateField.setText("0.00");
            }
            else
            {
                activity.interestRateField.setText(LoanCalculatorActivity.formatAmount(activity, activity.interestRateField.getText().toString()));
            }

        }

    }
}
