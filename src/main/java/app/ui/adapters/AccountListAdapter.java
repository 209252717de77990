/*
 * Renders each invoice as a button showing its year, make and model, with the same view used for
 * normal and drop-down rows. Every bind attaches a ButtonClickListener carrying the row position,
 * which hands the invoice at that position back to the owning form fragment. Counts and lookups
 * read items, the list also given to the ArrayAdapter superclass, while getPosition searches
 * through the superclass.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;

import app.customform.actions.CustomScreenFormFragment;
import app.model.Invoice;

import com.ralvolor.dealerapp.R;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends ArrayAdapter<Invoice> implements Filterable {

	/**
	 * The constructor replaces this list with the caller's; getCount, getItem and getEntry all
	 * read it.
	 */
	public List<Invoice> items = new ArrayList<Invoice>();

	public int layoutResId;

	public CustomScreenFormFragment callback;

	public AccountListAdapter(Context context, int resource, List<Invoice> categories, CustomScreenFormFragment callback) {
		super(context, resource, categories);
		layoutResId = resource;
		items = categories;
		this.callback = callback;
	}

	// Used by getView and getDropDownView, which share the same behavior
	public View getButtonView(int position, View convertView, ViewGroup parent) {
		final Invoice item = items.get(position);

		View view;
		Button button;

		// A given convertView is reused; only a fresh row is inflated, and it is not attached so
		// the list can add it itself.
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		} else {
			view = convertView;
		}

		// button case
		button = ((Button) view.findViewById(R.id.btnTitle));

		// For example, year 2019, make A and model B show as "2019 A - B".
		button.setText(item.vehicleYear + " " + item.vehicleMake + " - " + item.vehicleModel);

		// A new listener on each bind, so a recycled row's click uses its current position.
		button.setOnClickListener(new ButtonClickListener(this, position));

		return view;
	}

	public Invoice getEntry(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getButtonView(position, convertView, parent);
	}

	@Override
	public Invoice getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getPosition(Invoice item) {
		return super.getPosition((Invoice) item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getButtonView(position, convertView, parent);
	}

}
