/*
 * Drives the loan calculator through its text fields and checks the formatted result after each
 * edit. The first test reaches the screen through the toolkit's Payment Calculator cell and then
 * switches the action bar navigation to affordability mode. The second test builds the screen
 * straight from an intent that carries a vehicle price. Each setText is expected to recompute the
 * result at once, so assertions follow edits with no waiting. The one exception is the navigation
 * change, which is idled through the main looper.
 */
package com.ralvolor.dealerapp.pro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J15: the loan calculator, from the toolkit's Payment Calculator cell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LoanCalculatorJobTest {

    @Before
    public void setUp() {
        StartApp.prepareHost();
    }


    /**
     * 25,000 less a 2,000 trade-in at 6% over 60 months is 444.65 a month; in affordability mode
     * 400 a month at 6% over 60 months with 8% tax and a 1,000 trade-in buys 20,083.54, and with a
     * digit deleted, 40 a month, 2,841.69.
     */
    @Test
    public void paymentAndAffordability() throws Exception {
        // openToolkitItem starts at the first location's home tiles and returns the intent the
        // Payment Calculator cell started, from which the screen is built.
        LoanCalculatorActivity calculator = StartApp.open(LoanCalculatorActivity.class, ToolkitJobsTest.openToolkitItem("Payment Calculator"));
        assertEquals("Estimates only; rates and terms are set by the lender.", calculator.termsText.getText().toString());
        calculator.salePriceText.setText("25,000");
        calculator.tradeInText.setText("2000");
        calculator.interestRateText.setText("6");
        calculator.termText.setText("60");
        // 23,000 is financed at 0.5% a month for 60 months, and the amortized payment 23,000 ×
        // 0.005 / (1 − 1.005^−60) ≈ 115 / 0.25863 ≈ 444.65 matches the expected text.
        assertEquals("$444.65", calculator.resultText.getText().toString());

        calculator.getSupportActionBar().setSelectedNavigationItem(1);
        // The mode switch is applied through the main looper, so the looper is idled before the
        // affordability layout's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, calculator.affordabilityLayout.getVisibility());
        calculator.salesTaxText.setText("8");
        calculator.tradeInText.setText("1000");
        calculator.monthlyPaymentText.setText("400");
        // The figure fits (400 × (1 − 1.005^−60) / 0.005 + 1,000) / 1.08 ≈ (20,690.22 + 1,000) /
        // 1.08 ≈ 20,083.54: the payments' present value plus the trade-in, with the 8% tax taken
        // out.
        assertEquals("$20,083.54", calculator.resultText.getText().toString());
        // a digit deleted: 40 a month buys 2,841.69
        calculator.monthlyPaymentText.getText().delete(2, 3);
        // The same working with 40 gives (2,069.02 + 1,000) / 1.08 ≈ 2,841.69, so deleting a
        // character through the Editable recalculates just as setText does.
        assertEquals("$2,841.69", calculator.resultText.getText().toString());
    }

    /**
     * A term of 0 months or a rate that is no number marks the field and keeps the last result;
     * a 0% rate splits the amount evenly; a trade-in above the price gives a payment of 0.
     */
    @Test
    public void invalidInputKeepsResultAndEdgeRates() throws Exception {
        // a location chosen, as the inventory's Payments button finds it
        StartApp.startToMainTabs(0);
        LoanCalculatorActivity calculator = Robolectric.buildActivity(LoanCalculatorActivity.class,
                new Intent().putExtra("vehiclePrice", "12000")).setup().get();
        assertEquals("12,000.00", calculator.salePriceText.getText().toString());
        // With only the price given, the screen already shows 12,000 / 60 = 200.00, which fits a
        // 60-month split with no interest.
        assertEquals("$200.00", calculator.resultText.getText().toString());
        calculator.termText.setText("0");
        assertNotNull(calculator.termText.getError());
        assertEquals("$200.00", calculator.resultText.getText().toString());
        calculator.termText.setText("48");
        calculator.interestRateText.setText("4.5x");
        assertNotNull(calculator.interestRateText.getError());
        // The 48-month term set just before recomputed 12,000 / 48 = 250.00, and the unreadable
        // rate then leaves that figure in place.
        assertEquals("$250.00", calculator.resultText.getText().toString());
        calculator.interestRateText.setText("0");
        calculator.tradeInText.setText("13000");
        // 13,000 traded in against 12,000 leaves nothing to finance, so the payment shows 0.00
        // rather than a negative amount.
        assertEquals("$0.00", calculator.resultText.getText().toString());
    }
}
