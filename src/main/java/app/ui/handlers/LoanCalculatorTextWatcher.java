/*
 * Recomputes the loan calculator result on every text change in the fields it watches. In monthly
 * mode it turns sale price, sales tax, rebates, trade-in, annual rate and term into a monthly
 * payment; otherwise it works backward from a monthly payment to the sale price that payment
 * covers. Both paths strip commas before parsing, and the result is written to resultText with the
 * activity's currency prefix and two grouped decimals.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.StringUtils;

import com.ralvolor.dealerapp.pro.ui.LoanCalculatorActivity;

public class LoanCalculatorTextWatcher implements TextWatcher {

    public final LoanCalculatorActivity activity;

    public LoanCalculatorTextWatcher(LoanCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty change, such as a cleared field, leaves the last result shown.
        if (!s.toString().equalsIgnoreCase("")) {
            // Numbers are parsed only after hasValidInput passes, since parseDouble and parseInt
            // throw on text they can't read.
            if (LoanCalculatorActivity.hasValidInput(activity)){
                if(activity.monthlyMode) {
                    // Commas are removed so grouped input like "25,000" parses as 25000.
                    String vehicleSalePrice = StringUtils.replaceInText(activity.salePriceText, ",", "");
                    String vehicleRebates = StringUtils.replaceInText(activity.rebatesText, ",", "");
                    String vehicleTradeIn = StringUtils.replaceInText(activity.tradeInText, ",", "");
                    double vehicleSalePriceDbl = Double.parseDouble(vehicleSalePrice);
                    double vehicleRebatesDbl = Double.parseDouble(vehicleRebates);
                    double vehicleTradeInDbl = Double.parseDouble(vehicleTradeIn);
                    double salesTaxDbl = Double.parseDouble(activity.salesTaxText.getText().toString());
                    double interestRateDbl = Double.parseDouble(activity.interestRateText.getText().toString());
                    int termMonthsInt = Integer.parseInt(activity.termText.getText().toString());
                    double monthlyPaymentDbl = 0;
                    // Sales tax is entered as a percent and turned into a fraction, so 5 becomes
                    // 0.05.
                    if (salesTaxDbl != 0) {
                        salesTaxDbl /= 100;
                    }
                    // Taxed price minus rebates and trade-in: 20000 at 5% tax with 1000 rebates
                    // and 2000 trade-in gives 20000 × 1.05 − 3000 = 18000.
                    double principle = ((vehicleSalePriceDbl * (1 + salesTaxDbl)) - vehicleRebatesDbl - vehicleTradeInDbl);
                    // A negative amount to finance leaves the payment at 0.
                    if (!(principle < 0)) {
                        if (interestRateDbl > 0) {
                            // Annual percent to monthly rate, so 6 becomes 0.005; the payment is
                            // P·r / (1 − (1 + r)^−n), and 18000 over 60 months gives about 347.99.
                            interestRateDbl = (interestRateDbl / 100) / 12;
                            principle *= interestRateDbl;
                            monthlyPaymentDbl = (1 - Math.pow(interestRateDbl + 1, -termMonthsInt));
                        } else {
                            // With no interest the payment is the amount split evenly over the
                            // term.
                            monthlyPaymentDbl = termMonthsInt;
                        }
                        monthlyPaymentDbl = principle / monthlyPaymentDbl;
                    }
                    activity.resultText.setText(activity.currencyPrefix + String.format("%1$,.2f", monthlyPaymentDbl));

                } else {
                    String monthlyPayment = StringUtils.replaceInText(activity.monthlyPaymentText, ",", "");
                    String vehicleRebates = StringUtils.replaceInText(activity.rebatesText, ",", "");
                    String vehicleTradeIn = StringUtils.replaceInText(activity.tradeInText, ",", "");
                    double monthlyPaymentDbl = Double.parseDouble(monthlyPayment);
                    double vehicleRebatesDbl = Double.parseDouble(vehicleRebates);
                    double vehicleTradeInDbl = Double.parseDouble(vehicleTradeIn);
                    double salesTaxDbl = Double.parseDouble(activity.salesTaxText.getText().toString());
                    double interestRateDbl = Double.parseDouble(activity.interestRateText.getText().toString());
                    int termMonthsInt = Integer.parseInt(activity.termText.getText().toString());
                    if (salesTaxDbl != 0) {
                        salesTaxDbl /= 100;
                    }
                    if (interestRateDbl > 0) {
                        interestRateDbl = (interestRateDbl / 100) / 12;
                        // Inverse of the payment formula: amount = M·((1 + r)^n − 1) / (r·(1 +
                        // r)^n), so 347.99 at 0.005 for 60 months gives about 18000.
                        monthlyPaymentDbl *= (Math.pow((1 + interestRateDbl), termMonthsInt) - 1);
                        monthlyPaymentDbl /= (interestRateDbl * Math.pow((1 + interestRateDbl), termMonthsInt));
                    } else {
                        monthlyPaymentDbl *= termMonthsInt;
                    }
                    // Rebates and trade-in are added back and tax is then removed: 18000 + 3000 =
                    // 21000, divided by 1.05 gives 20000.
                    double vehicleSalePriceDbl = monthlyPaymentDbl + vehicleRebatesDbl + vehicleTradeInDbl;
                    if (salesTaxDbl != 0) {
                        vehicleSalePriceDbl /= (1 + salesTaxDbl);
                    }
                    activity.resultText.setText(String.format(activity.currencyPrefix + "%1$,.2f", vehicleSalePriceDbl));
                }
            }
        }
    }

    /**
     * Required by TextWatcher; all work happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
