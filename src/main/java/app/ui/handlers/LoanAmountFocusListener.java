/*
 * Focus handler for the loan amount field: when the field loses focus, it recomputes the payment
 * and then rewrites the field as a formatted amount.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.EditText;

import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;

public class LoanAmountFocusListener implements View.OnFocusChangeListener {

    public final LoanCalculatorActivity activity;

    public LoanAmountFocusListener(LoanCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (!hasFocus) {
            LoanCalculatorActivity.updatePayment(activity);
            // A non-empty entry is reformatted by LoanCalculatorActivity.formatAmount, and an
            // empty one becomes "0.00"; the payment update above runs before this rewrite.
            if (activity.loanAmountField.getText().toString() != null && !activity.loanAmountField.getText().toString().equals("")) {
                EditText loanAmountField = activity.loanAmountField;
                loanAmountField.setText(LoanCalculatorActivity.formatAmount(activity, loanAmountField.getText().toString()));
            } else {
                activity.loanAmountField.setText("0.00");
            }
        }
    }
}
