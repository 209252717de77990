/*
 * Builds the loan calculator screen and keeps its state for the handler classes. All seven input
 * fields share one LoanCalculatorTextWatcher that recalculates on each edit. Focus listeners
 * format most fields when focus leaves them, and the action bar list flips monthlyMode through
 * LoanModeSwitchListener. The static helpers take the activity as a parameter so those handlers
 * can reach its fields; textWatcher must exist before updatePayment is first called.
 */
package com.ralvolor.dealerapp.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.analytics.AnalyticsTracker;
import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.model.DealerSettings;
import app.ui.handlers.LoanCalculatorTextWatcher;
import app.ui.handlers.LoanFieldFocusFormatter;
import app.ui.handlers.LoanFieldFocusFormatterC;
import app.ui.handlers.LoanFieldFocusFormatterD;
import app.ui.handlers.LoanModeSwitchListener;
import app.ui.handlers.LoanRateFocusListener;
import app.ui.handlers.LoanTermFocusListener;
import app.ui.handlers.ZeroOnBlurListener;

/**
 * Loan calculator: in payment mode the sale price, trade-in, rebates, sales tax, rate and term give
 * the monthly payment; in affordability mode a monthly payment gives the value of vehicle it buys.
 * The helpers name the same fields under several names, so each widget is kept under each of them.
 */
public class LoanCalculatorActivity extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate.
     */
    public Context context;
    /**
     * Default used when the location gives no currency symbol.
     */
    public String currencyPrefix = "$";
    // true: payment mode (item 0), false: affordability mode (item 1)
    public boolean monthlyMode = true;

    public View paymentLayout;
    public View affordabilityLayout;

    // sale price of the vehicle (payment mode)
    public EditText salePriceText;
    /**
     * Aliases of salePriceText; setting text through any of the three names changes the same
     * widget.
     */
    public EditText loanAmountField;
    public EditText paymentField;

    // monthly payment (affordability mode)
    public EditText monthlyPaymentText;
    public EditText affordabilityField;
    public EditText amountField;

    public EditText tradeInText;
    public EditText downPaymentField;
    public EditText rebatesText;

    public EditText salesTaxText;
    public EditText rateField;

    public EditText interestRateText;
    public EditText interestRateField;

    public EditText termText;
    public EditText termField;

    public TextView resultLabel;
    public TextView resultText;
    public TextView termsText;

    /**
     * One instance is shared by every input field, so any edit runs the same recalculation.
     */
    public LoanCalculatorTextWatcher textWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_loan_calculator_activity);
        context = this;

        AnalyticsTracker.trackScreenView(this, "Loan Calculator");

        // The location must be non-null here, because its fields are read without a check.
        DealerSettings location = LocationHelper.getCurrentLocation(this);
        if (location.currencySymbol != null && location.currencySymbol.length() > 0) {
            currencyPrefix = location.currencySymbol;
        }

        paymentLayout = findViewById(R.id.loanCalculatorPaymentLayout);
        affordabilityLayout = findViewById(R.id.loanCalculatorAffordabilityLayout);

        salePriceText = (EditText) findViewById(R.id.loanCalculatorSalePrice);
        loanAmountField = salePriceText;
        paymentField = salePriceText;

        monthlyPaymentText = (EditText) findViewById(R.id.loanCalculatorMonthlyPayment);
        affordabilityField = monthlyPaymentText;
        amountField = monthlyPaymentText;

        tradeInText = (EditText) findViewById(R.id.loanCalculatorTradeIn);
        downPaymentField = tradeInText;
        rebatesText = (EditText) findViewById(R.id.loanCalculatorRebates);

        salesTaxText = (EditText) findViewById(R.id.loanCalculatorSalesTax);
        // rateField names the sales-tax widget; the interest rate widget is interestRateField.
        rateField = salesTaxText;

        interestRateText = (EditText) findViewById(R.id.loanCalculatorInterestRate);
        interestRateField = interestRateText;

        termText = (EditText) findViewById(R.id.loanCalculatorTerm);
        termField = termText;

        resultLabel = (TextView) findViewById(R.id.loanCalculatorResultLabel);
        resultText = (TextView) findViewById(R.id.loanCalculatorResult);
        termsText = (TextView) findViewById(R.id.loanCalculatorTerms);

        // Terms of the location (apps.xml loan_calculator_terms) shown under the result
        if (location.loanCalculatorTerms != null) {
            termsText.setText(location.loanCalculatorTerms);
        }

        String vehiclePrice = getIntent().getStringExtra("vehiclePrice");
        if (vehiclePrice != null && vehiclePrice.length() > 0) {
            // A passed price such as "$25000" shows as "25,000.00".
            salePriceText.setText(formatAmount(this, vehiclePrice));
        } else {
            salePriceText.setText("0.00");
        }
        // Defaults are set before the watcher is attached, so these setText calls do not trigger
        // recalculation; updatePayment computes once at the end.
        monthlyPaymentText.setText("0");
        tradeInText.setText("0.00");
        rebatesText.setText("0");
        salesTaxText.setText("0.0");
        interestRateText.setText("0.00");
        // The term is in months.
        termText.setText("60");
        resultLabel.setText("Estimated Monthly Payment");

        textWatcher = new LoanCalculatorTextWatcher(this);
        salePriceText.addTextChangedListener(textWatcher);
        monthlyPaymentText.addTextChangedListener(textWatcher);
        tradeInText.addTextChangedListener(textWatcher);
        rebatesText.addTextChangedListener(textWatcher);
        salesTaxText.addTextChangedListener(textWatcher);
        interestRateText.addTextChangedListener(textWatcher);
        termText.addTextChangedListener(textWatcher);

        // Each field gets its own formatter; rebatesText gets no focus listener.
        salePriceText.setOnFocusChangeListener(new LoanFieldFocusFormatter(this));
        monthlyPaymentText.setOnFocusChangeListener(new ZeroOnBlurListener(this));
        tradeInText.setOnFocusChangeListener(new LoanFieldFocusFormatterC(this));
        salesTaxText.setOnFocusChangeListener(new LoanRateFocusListener(this));
        interestRateText.setOnFocusChangeListener(new LoanFieldFocusFormatterD(this));
        termText.setOnFocusChangeListener(new LoanTermFocusListener(this));

        ActionBar actionBar = AppUtils.setupActionBar(this, true, getString(R.string.loan_calculators));
        if (actionBar != null) {
            // Item 0 is the payment mode, item 1 the affordability mode
            ArrayAdapter<String> modes = new ArrayAdapter<String>(actionBar.getThemedContext(),
                    android.R.layout.simple_spinner_dropdown_item, new String[]{"Loan", "Affordability"});
            // List navigation shows the two modes in the action bar, and selecting one calls
            // LoanModeSwitchListener.
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setListNavigationCallbacks(modes, new LoanModeSwitchListener(this));
        }

        // Computes the first result; this has to follow the creation of textWatcher, which
        // updatePayment uses.
        updatePayment(this);

        AppUtils.setupBottomNavigation(this, (BottomNavigationView) findViewById(R.id.NavigationBar));
    }

    /**
     * Amount text with grouping and two decimals, e.g. "25000" gives "25,000.00"; text that is no
     * number gives "0.00".
     */
    public static String formatAmount(LoanCalculatorActivity activity, String amount) {
        // Everything but digits and dots is dropped: "$25,000" becomes "25000" and gives
        // "25,000.00". A minus sign is dropped too, so "-5" gives "5.00". Empty text or "1.2.3"
        // throws and gives "0.00". Grouping and decimal marks follow the default locale.
        String digits = amount.replaceAll("[^0-9.]", "");
        try {
            return String.format("%1$,.2f", Double.parseDouble(digits));
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    /**
     * Recomputes the result from the fields of the current mode.
     */
    public static void updatePayment(LoanCalculatorActivity activity) {
        // The sale price drives payment mode and the monthly payment drives affordability mode.
        // The call passes the text as if all of it had just been inserted.
        EditText source = activity.monthlyMode ? activity.salePriceText : activity.monthlyPaymentText;
        activity.textWatcher.onTextChanged(source.getText(), 0, 0, source.getText().length());
    }

    public static void handleLoanAmountFocusLost(LoanCalculatorActivity activity) {
        // Losing focus on the loan amount only recomputes the result.
        updatePayment(activity);
    }

    /**
     * True when every field the current mode reads holds a number (the term a whole number);
     * otherwise the first bad field is marked.
     */
    public static boolean hasValidInput(LoanCalculatorActivity activity) {
        // The two modes check the same fields except the first one.
        EditText[] fields;
        if (activity.monthlyMode) {
            fields = new EditText[]{activity.salePriceText, activity.rebatesText, activity.tradeInText,
                    activity.salesTaxText, activity.interestRateText};
        } else {
            fields = new EditText[]{activity.monthlyPaymentText, activity.rebatesText, activity.tradeInText,
                    activity.salesTaxText, activity.interestRateText};
        }
        for (int i = 0; i < fields.length; i++) {
            try {
                // Commas are removed first, so "25,000.00" passes; empty text fails.
                Double.parseDouble(fields[i].getText().toString().replace(",", ""));
            } catch (NumberFormatException e) {
                fields[i].setError("Enter a number");
                // Checking stops at the first bad field, so only one error shows at a time.
                return false;
            }
        }
        try {
            // The term is parsed without comma removal. "60" passes, "0" and "-12" fail the bound
            // check, and "60.0" fails to parse.
            if (Integer.parseInt(activity.termText.getText().toString()) <= 0) {
                activity.termText.setError("Enter the number of months");
                return false;
            }
        } catch (NumberFormatException e) {
            activity.termText.setError("Enter the number of months");
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
