/*
 * Caches one deal row's views so OfferLogixAdapter finds them only once.
 */
package app.ui.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

public class OfferLogixViewHolder {
	public LinearLayout background;
	public TextView loanType;
	public TextView payment;
	public TextView divider;
}
