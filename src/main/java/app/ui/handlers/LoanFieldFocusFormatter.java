/*
 * Tidies the loan amount field when it loses focus. The activity's loan-amount handler runs first;
 * then an empty field becomes 0.00 and any other text is rewritten through
 * LoanCalculatorActivity.formatAmount.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;

import app.util.StringUtils;

public class LoanFieldFocusFormatter implements View.OnFocusChangeListener {

    public final LoanCalculatorActivity activity;

    public LoanFieldFocusFormatter(LoanCalculatorActivity loanCalculatorActivity) {
        activity = loanCalculatorActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus == false) {

            // Runs before the field is rewritten, so it sees the text as the user left it.
            LoanCalculatorActivity.handleLoanAmountFocusLost(activity);

            if(StringUtils.textEquals(activity.loanAmountField, "")) {
                activity.loanAmountField.setText("0.00");
            }
            else
            {
                activity.loanAmountField.setText(LoanCalculatorActivity.formatAmount(activity, activity.loanAmountField.getText().toString()));
            }

        }

    }
}
