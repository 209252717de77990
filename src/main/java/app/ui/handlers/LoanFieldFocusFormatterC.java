/*
 * Tidies the down payment field when focus leaves it: empty text is set to 0.00, and any other
 * text is replaced by what LoanCalculatorActivity.formatAmount returns for it. Gaining focus
 * leaves the text as it is.
 */
package app.ui.handlers;

import android.view.View;

import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;

import app.util.StringUtils;

public class LoanFieldFocusFormatterC implements View.OnFocusChangeListener {

    public final LoanCalculatorActivity activity;

    public LoanFieldFocusFormatterC(LoanCalculatorActivity loanCalculatorActivity) {
        activity = loanCalculatorActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (hasFocus == false) {
           if(StringUtils.textEquals(activity.downPaymentField, "")) {
                activity.downPaymentField.setText("0.00");
            }
            else
            {
                activity.downPaymentField.setText(LoanCalculatorActivity.formatAmount(activity, activity.downPaymentField.getText().toString()));
            }

        }

    }
}
