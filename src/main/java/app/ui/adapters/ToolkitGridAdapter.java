/*
 * Feeds a grid of toolkit features, each described by an InvoiceHolder whose fields serve as
 * feature type, label and icon sources. The constructor precomputes a label and a feature type for
 * each index. getView shows the text from labelFor and takes its icon either from a remote source
 * chosen by screen density or from a bundled drawable chosen by feature. It then attaches a click
 * listener built from the precomputed maps, keyed by the view id, which it sets to the row's
 * position.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.dealer.data.AppFeature;
import app.dealer.data.ToolkitClickListener;
import app.model.InvoiceHolder;

import com.ralvolor.dealerapp.R;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class ToolkitGridAdapter extends BaseAdapter
{

	public InvoiceHolder items[];
	/**
	 * Label passed to the click listener for each position: labelFor's text for credit forms, the
	 * vin field for everything else. Keys run from 0 to items.length - 1.
	 */
	public HashMap <Integer,String> labels;
	/**
	 * Feature type passed to the click listener for each position.
	 */
	public HashMap <Integer,AppFeature> types;
	public Context context;
	
	public ToolkitGridAdapter(Context context, InvoiceHolder[] items)
	{
		this.context = context;
		this.items = items;
		labels = new HashMap();
		types = new HashMap();
		// Requires every element and its invoice to be non-null, since each is dereferenced here.
		for(int i = 0; i < this.items.length; i++)
		{	
			if(items[i].invoice.equals(AppFeature.SIMPLE_CREDIT_FORM) || 
					items[i].invoice.equals(AppFeature.CREDIT_FORM)	)
				labels.put(i, labelFor(items[i]));
			else
				labels.put(i, items[i].vin);
			
			types.put(i, items[i].invoice);
		}
		
	}
	
	/**
	 * A non-empty name overrides the built-in label. Otherwise the label comes from a string
	 * resource or fixed text for the feature, and features without a case get "Error!". invoice
	 * must be non-null, because switching on a null enum throws.
	 */
	public final String labelFor(InvoiceHolder invoiceRef)
	{
		if(invoiceRef.name != null && !invoiceRef.name.equals(""))
		{
			return invoiceRef.name;
		}
		switch(invoiceRef.invoice)
		{
			case CHANGE_LOCATION:
				return context.getString(R.string.change_location);
			case ROADSIDE:
				return context.getString(R.string.roadside);
			case LOCAL_GAS_PRICES:
				return context.getString(R.string.local_gas_prices);
			case PARKING_ASSISTANT:
				return context.getString(R.string.parking_assistant);
			case FLASHLIGHT:
				return context.getString(R.string.flashlight);
			case BANKS:
				return context.getString(R.string.banks);
			case EXPRESS_PICKUP:
				return context.getString(R.string.express_pickup);
			case INVENTORY_VIN_SCANNER:
				return context.getString(R.string.inventory_vin_scanner);
			case KBB:
				return "Kelly Blue Book";
			case LOAN_CALCULATORS:
				return context.getString(R.string.loan_calculators);
			case CREDIT_FORM:
				return context.getString(R.string.credit_form);
			case SETTINGS:
				return context.getString(R.string.settings);
			case INVENTORY:
				return context.getString(R.string.inventory);
			case SCHEDULE_SERVICE:
				return context.getString(R.string.schedule_service);
			case REFERRAL_FORM:
				return context.getString(R.string.referral_program);
			case DIAL_PHONE_NUMBER:
				return context.getString(R.string.dial_phone_number);
			case SIMPLE_CREDIT_FORM:
				return context.getString(R.string.simple_credit_form);
			case UPDATE:
				return "Update Required";
			default:
				return "Error!";
		}
	}
	
	public int getCount() 
	{
		return items.length;
	}

	/**
	 * Returns null and 0 for every position, so callers reach items only through the items array.
	 */
	public Object getItem(int position) 
	{
		return null;
	}

	public long getItemId(int position) 
	{
		return 0;
	}

	public View getView(int position, View convertView, final ViewGroup parent) 
	{
		View v = convertView;
		
	    // Inflates a new row only when no recycled view is given; with a null parent, the inflated
	    // root's layout parameters are dropped.
	    if(v == null)
	    {
	    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	v = inflater.inflate(R.layout.pro_toolkit_gridview_item, null);
	    }

	    if(items[position] != null)
	    {
	     	
	    	ImageView itemIcon = (ImageView) v.findViewById(R.id.toolkitGridItemImage);
	    	TextView itemText = (TextView) v.findViewById(R.id.toolkitGridItemText);
	    	
	    	if(items[position].invoice != null)
			{		

		    	// The shown text always comes from labelFor, which can differ from the label
		    	// stored for the click listener.
		    	itemText.setText(labelFor(items[position]));
		    	
		    	// A non-empty phone field switches to a remote icon, with the address, phone,
		    	// email and notes fields holding image sources for different densities.
		    	if(items[position].phone != null && items[position].phone.length() > 0)
		    	{
		    		// pick the remote image matching the screen density
		    		String imageSource = "";
		    		// Example: a 320 dpi screen equals DENSITY_XHIGH and loads the email source;
		    		// densities not listed, such as 640, also fall back to email.
		    		int density = context.getResources().getDisplayMetrics().densityDpi;
		    		if(density == DisplayMetrics.DENSITY_LOW) {
		    			imageSource = items[position].address;
		    		}
		    		else if(density == DisplayMetrics.DENSITY_MEDIUM) {
		    			imageSource = items[position].address;
		    		}
		    		else if (density == DisplayMetrics.DENSITY_HIGH) {
		    			imageSource = items[position].phone;
		    		}
		    		else if (density == DisplayMetrics.DENSITY_XHIGH) {
		    			imageSource = items[position].email;
		    		}
		    		else if (density == DisplayMetrics.DENSITY_XXHIGH) {
		    			imageSource = items[position].notes;
		    		}
		    		else {
		    			imageSource = items[position].email;
		    		}
		    		// Picasso loads the image asynchronously into the icon; with a null callback,
		    		// load results are not observed.
		    		Picasso.with(context)
		    		           .load(imageSource)
		    		           .into(itemIcon, null);
		    	}
		    	else
		    	{
		    		Drawable drawable = null;
		    		// Bundled icons are used only when the address is null, empty or
		    		// "missing.png". Any other address leaves drawable null and clears the icon.
		    		if(items[position].address == null || items[position].address.equals("missing.png") || items[position].address.equals(""))
		    		{
						switch(items[position].invoice)
						{
							case BANKS:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_banks);
								break;

							case CHANGE_LOCATION:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_change_location);
								break;

							case ROADSIDE:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_roadside);
								break;

							case LOCAL_GAS_PRICES:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_local_gas_prices);
								break;

							case LOAN_CALCULATORS:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_loan_calculators);
								break;

							case KBB:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_kbb);
								break;

							case INVENTORY:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_inventory);
								break;

							case INVENTORY_VIN_SCANNER:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_vin_scan);
								break;

							case CONTACT_US:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_contact_us);
								break;

							case FLASHLIGHT:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_flashlight);
								break;

							case PARKING_ASSISTANT:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_parking_assistant);
								break;

							case SCHEDULE_SERVICE:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_schedule_service);
								break;

							case DIAL_PHONE_NUMBER:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_phone);
								break;

							case URL:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_url);
								break;

							case REFERRAL_FORM:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_referral_form);
								break;

							case SETTINGS:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_settings);
								break;

							case EXPRESS_PICKUP:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_express_pickup);
								break;

							case CREDIT_FORM:
							case SIMPLE_CREDIT_FORM:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_credit_form);
								break;


							case LOYALTY_REWARDS:

								drawable = context.getResources().getDrawable(R.drawable.dashboard_toolkit_icon_rewards_program);
								break;
						}
		    		}
		    		// Features without a case in the switch also leave drawable null.
		    		itemIcon.setImageDrawable(drawable);
		    	}
		    	
		    	// The view id records its position so that the listener below looks up this row's
		    	// type and label.
		    	v.setId(position);
			}

		    // Each bind sets a new listener, replacing any earlier one on a recycled view.
		    v.setOnClickListener(new ToolkitClickListener(context, 
														types.get(v.getId()), 
														labels.get(v.getId()), 
														"toolkit", 
														"toolkit"));
	    }

		return v;
	}
}
