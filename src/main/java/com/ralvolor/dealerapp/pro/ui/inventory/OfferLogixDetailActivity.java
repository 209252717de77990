/*
 * Shows one financing deal for a vehicle as a two-column label/value list with a disclaimer
 * footer. The deal and vehicle arrive as parcelable extras. The deal type picks the loan or lease
 * set of rows, and each value is formatted by matching its label text. The refine and quote
 * buttons get this activity through their listeners. detailPath and executeRefineQuoteTask expose
 * the deal to them.
 */
package com.ralvolor.dealerapp.pro.ui.inventory;

import app.inventory.detail.RefineQuoteTask;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;
import com.ralvolor.dealerapp.pro.logic.models.OfferLogixDeal;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.analytics.AppUtils;
import app.analytics.AnalyticsTracker;
import app.inventory.detail.ChangeDownPaymentClickListener;
import app.inventory.detail.QuoteClickListener;
import com.events.logging.AnalyticsFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class OfferLogixDetailActivity extends AppCompatActivity {

	public Context context;
	public ListView detailListView;
	public TextView footerText;
	public LinearLayout overlayView;
	public Inventory vehicle;
	public OfferLogixDeal deal;
	public Button refineButton;
	public Button requestQuoteButton;
	public String detailPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_offer_logix_detail_activity);
		// removes the windowBackground so that it's not drawn when activating this Activity
		getWindow().setBackgroundDrawable(null);
		context = this;

		AnalyticsTracker.trackScreenView(this, "Offer Logix Detail");
		AnalyticsFactory.getInstance(context).logEvent("Offer Logix Detail");

		// The title shown in the action bar
		String carType = getIntent().getStringExtra("carType");
		AppUtils.setupActionBar(this, false, carType);

		// Both extras are required, since deal fields and vehicle fields are read unconditionally
		// below.
		deal = (OfferLogixDeal) getIntent().getParcelableExtra("offerLogixDeal");
		vehicle = (Inventory) getIntent().getParcelableExtra("chosenVehicle");


		overlayView = (LinearLayout) findViewById(R.id.proOfferLogixDetailViewOverlay);
		detailListView = (ListView) findViewById(R.id.proOfferLogixDetailListView);
		refineButton = (Button) findViewById(R.id.proOfferLogixRefineBtn);
		requestQuoteButton = (Button) findViewById(R.id.proOfferLogixRequestQuoteBtn);
		refineButton.setOnClickListener(new ChangeDownPaymentClickListener(this));
		requestQuoteButton.setOnClickListener(new QuoteClickListener(this));

		// Parallel arrays: label i describes property i, so any row added or removed must change
		// both at the same position.
		String[] detailLabels;
		String[] detailProperty;

		String leaseTerm = this.getString(R.string.lease_term_);
		String loanTerm = this.getString(R.string.loan_term_);
		String mileageText = this.getString(R.string.mileage_allowed_per_year_);
		String apr = this.getString(R.string.annual_percentage_rate_);
		String expires = this.getString(R.string.offer_expires_);

		// A case-insensitive "loan" selects the 14 loan rows, which include final payment (from
		// residual) and APR. Any other dealType gets the 13 lease rows, which include purchase
		// option and no APR.
		if (deal.dealType.equalsIgnoreCase("loan")) { // financing only
			detailLabels = new String[]{this.getString(R.string.payment_amount_),
					this.getString(R.string.purchase_price_),
					this.getString(R.string.due_at_signing_),
					loanTerm,
					this.getString(R.string.total_of_payments_), this.getString(R.string.final_payment_),
					this.getString(R.string.excess_mileage_fee_),
					this.getString(R.string.security_deposit_),
					this.getString(R.string.down_payment_),
					this.getString(R.string.disposition_fee_),
					this.getString(R.string.acquisition_fee_),
					mileageText,
					apr,
					expires
			};
			detailProperty = new String[]{
					deal.paymentAmount,
					deal.purchasePrice,
					deal.dueAtSigning,
					deal.term,
					deal.totalOfPayments,
					deal.residual,
					deal.excessMileageFee,
					deal.securityDeposit,
					deal.downPayment,
					deal.dispositionFee,
					deal.acquisitionFee,
					deal.mileageAllowed,
					deal.interestRate,
					deal.offerExpires
			};
		} else { // Leasing
			detailLabels = new String[]{
					this.getString(R.string.payment_amount_),
					this.getString(R.string.purchase_price_),
					this.getString(R.string.due_at_signing_),
					leaseTerm,
					this.getString(R.string.total_of_payments_),
					this.getString(R.string.excess_mileage_fee_),
					this.getString(R.string.security_deposit_),
					this.getString(R.string.down_payment_),
					this.getString(R.string.disposition_fee_),
					this.getString(R.string.acquisition_fee_),
					this.getString(R.string.purchase_option_),
					mileageText,
					expires
			};
			detailProperty = new String[]{deal.paymentAmount,
					deal.purchasePrice,
					deal.dueAtSigning,
					deal.term,
					deal.totalOfPayments,
					deal.excessMileageFee,
					deal.securityDeposit,
					deal.downPayment,
					deal.dispositionFee,
					deal.acquisitionFee,
					deal.purchaseOption,
					deal.mileageAllowed,
					deal.offerExpires
			};
		}

		ArrayList<HashMap<String, String>> properties = new ArrayList<HashMap<String, String>>();
		// Formatting is chosen by label text. A term "36" becomes "36 months". Mileage "0" becomes
		// "n/a", and "12000" becomes "12,000 miles". APR "3.9" becomes "3.9%". The expiry is shown
		// as is. Everything else is parsed as a double and shown as US currency, so "1500" becomes
		// "$1,500.00", and a non-numeric value throws NumberFormatException.
		for (int i = 0; i < detailLabels.length; i++) {
			HashMap<String, String> pair = new HashMap<String, String>();

			pair.put("label", detailLabels[i]);
			if (detailLabels[i].equalsIgnoreCase(loanTerm) || detailLabels[i].equalsIgnoreCase(leaseTerm)) {
				pair.put("value", detailProperty[i] + " months");
			} else if (detailLabels[i].equalsIgnoreCase(mileageText)) {
				if (detailProperty[i].equalsIgnoreCase("0")) {
					pair.put("value", "n/a");
				} else {
					pair.put("value", new DecimalFormat("#,###").format(Double.parseDouble(detailProperty[i])) + " miles");
				}
			} else if (detailLabels[i].equalsIgnoreCase(apr)) {
				pair.put("value", detailProperty[i] + "%");
			} else if (!detailLabels[i].equalsIgnoreCase(expires) && !detailLabels[i].equalsIgnoreCase(apr)) {
				pair.put("value", NumberFormat.getCurrencyInstance(Locale.US).format(Double.parseDouble(detailProperty[i])));
			} else {
				pair.put("value", detailProperty[i]);
			}
			properties.add(pair);
		}

		// The "label" and "value" map keys feed the two TextViews of each row layout.
		SimpleAdapter adapter = new SimpleAdapter(this, properties,
				R.layout.pro_offer_logix_detail_list_item,
				new String[]{"label", "value"},
				new int[]{R.id.proOfferLogixDetailListItemLabel, R.id.proOfferLogixDetailListItemValue});

		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = mLayoutInflater.inflate(R.layout.pro_offer_logix_footer_view, null, false);
		footerView.setEnabled(false);

		footerText = (TextView) footerView.findViewById(R.id.proOfferLogixFooterText);

		// Disclaimer and program name are separated by a blank line.
		footerText.setText(deal.disclaimer + "\n\n" + deal.programName);

		// The footer is added before the adapter is set, which older ListView versions require.
		detailListView.addFooterView(footerView);
		detailListView.setAdapter(adapter);

		// Slash-separated key=value segments built from vehicle and deal fields, with values
		// inserted as they are. For example, stock "A12" with vin "V1" starts
		// "/stock_no=A12/vin_no=V1".
		detailPath = "/stock_no=" + vehicle.stockNumber
				+ "/vin_no=" + vehicle.vin
				+ "/year=" + vehicle.year
				+ "/make=" + vehicle.make
				+ "/model=" + vehicle.model
				+ "/program_name=" + deal.programName
				+ "/purchase_price=" + deal.purchasePrice
				+ "/monthly_payment=" + deal.paymentAmount
				+ "/loan_term=" + deal.term;

		BottomNavigationView navigationView = (BottomNavigationView) findViewById(R.id.NavigationBar);
		AppUtils.setupBottomNavigation(this, navigationView);
	}

	/**
	 * Each call starts a new RefineQuoteTask with the given down payment string.
	 */
	public void executeRefineQuoteTask(String downPayment) {
		new RefineQuoteTask(this, downPayment).execute();
	}
}
