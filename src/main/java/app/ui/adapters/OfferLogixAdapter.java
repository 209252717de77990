/*
 * Fills a ListView with financing deals from an array in which header entries start each group.
 * Header rows show a grey divider with a display name for the group. Other rows show the term in
 * months and the payment formatted as US currency. isEnabled and areAllItemsEnabled make header
 * rows impossible to select. Row views are reused through an OfferLogixViewHolder stored in each
 * view's tag.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.OfferLogixDeal;

import java.text.NumberFormat;
import java.util.Locale;

public class OfferLogixAdapter extends ArrayAdapter {
	/**
	 * May be null; getView then returns the row without filling it.
	 */
	public OfferLogixDeal[] deals;

	public OfferLogixAdapter(Context context, int resource, OfferLogixDeal[] deals) {
		super(context, resource, deals);
		this.deals = deals;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OfferLogixViewHolder holder;

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null root, the inflater ignores the root element's layout_ attributes.
			convertView = vi.inflate(R.layout.pro_offer_logix_list_item, null);
			holder = new OfferLogixViewHolder();
			holder.background = (LinearLayout)convertView.findViewById(R.id.proOfferLogixListItemBackground);
			holder.divider = (TextView)convertView.findViewById(R.id.proOfferLogixListItemDivider);
			holder.loanType = (TextView)convertView.findViewById(R.id.proOfferLogixListItemLoanType);
			holder.payment = (TextView)convertView.findViewById(R.id.proOfferLogixListItemPayment);
			convertView.setTag(holder);
		}
		else {
			holder = (OfferLogixViewHolder)convertView.getTag();
		}
		
		if (this.deals != null) {
			OfferLogixDeal deal = this.deals[position];
			// Formats in US dollars whatever the device locale, so 1234.5 becomes "$1,234.50".
			NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
			
			if (deal.isHeader) {
				holder.divider.setVisibility(View.VISIBLE);
				holder.loanType.setVisibility(View.GONE);
				holder.payment.setVisibility(View.GONE);
				holder.background.setBackgroundResource(R.color.lightGrey);
				
				// groupName must be non-null because equalsIgnoreCase is called on it; since
				// matching ignores case, "closed end" becomes "Lease(Closed End)".
				String dealType = deal.groupName;
				// Known deal types get display names; any other type shows as given.
				if (dealType.equalsIgnoreCase("Closed End")) {
					dealType = "Lease(Closed End)";
				}
				else if (dealType.equalsIgnoreCase("Open End")) {
					dealType = "Lease(Open End)";
				}
				else if (dealType.equalsIgnoreCase("Balloon")) {
					dealType = "Balloon Financing";
				}
				else if (dealType.equalsIgnoreCase("Loan")) {
					dealType = "Finance";
				}
				
				holder.divider.setText(dealType);
				
				// Cleared so that a view recycled from a deal row keeps no old amount.
				holder.payment.setText("");
			}
			else {
				holder.divider.setVisibility(View.GONE);
				holder.loanType.setVisibility(View.VISIBLE);
				holder.payment.setVisibility(View.VISIBLE);
				holder.background.setBackgroundResource(R.color.white);
				holder.loanType.setText(deal.term + " months");
				// paymentAmount must parse as a double or NumberFormatException is thrown; a term
				// of 36 and an amount of "349.5" show as "36 months" and "$349.50".
				holder.payment.setText(nf.format(Double.parseDouble(deal.paymentAmount)));
			}
		}
		
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows report disabled, so ListView does not select or click them.
		return !this.deals[position].isHeader;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes ListView ask isEnabled for each row.
		return false;
	}
}
