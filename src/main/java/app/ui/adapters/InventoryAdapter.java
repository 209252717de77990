/*
 * Binds vehicle inventory items to RecyclerView rows held by InventoryViewHolder. For each item it
 * places the price block by the item's layoutPosition and fills make, title and mileage using the
 * current location's formats. It then chooses the price text and whether a struck-through retail
 * price appears. Last, it either loads the first thumbnail through Picasso or switches to the
 * no-image layout. Every visibility and layout rule is set on each bind, because holders are
 * reused across items.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppUtils;
import app.dealer.inventory.LocationHelper;
import app.ui.holders.ImageLoadCallback;
import app.ui.holders.InventoryViewHolder;
import app.util.StringUtils;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.Inventory;

import java.util.ArrayList;

public class InventoryAdapter extends RecyclerView.Adapter {

	public int layoutId;
	/**
	 * Raw list; each element is cast to Inventory when bound, so any other type throws
	 * ClassCastException.
	 */
	public ArrayList inventory;
	public Context context;

	public InventoryAdapter(Activity context, int layoutId, ArrayList inventory) {
		this.context = context;
		this.inventory = inventory;
		this.layoutId = layoutId;
	}

	@Override
	public int getItemCount() {
		return inventory.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
	{
		InventoryViewHolder holder = (InventoryViewHolder) viewHolder;

		final Inventory item = (Inventory) inventory.get(i);

		holder.inventory = item;

		// Rules that do not apply are cleared, so recycled holders do not keep alignment from
		// earlier items.
		if(item.layoutPosition.equalsIgnoreCase("top_left") || item.layoutPosition.equalsIgnoreCase("bottom_left"))
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.imagePriceLayout.getLayoutParams();

			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			holder.imagePriceLayout.setLayoutParams(layoutParams);
			holder.noImagePriceLayout.setLayoutParams(layoutParams);

			holder.imagesComingSoonText.setGravity(Gravity.RIGHT);
		}
		else
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.imagePriceLayout.getLayoutParams();
			// Passing 0 as the anchor removes the rule, undoing alignment a recycled holder may
			// carry.
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			holder.imagePriceLayout.setLayoutParams(layoutParams);

			RelativeLayout.LayoutParams noImageParams = (RelativeLayout.LayoutParams)holder.noImagePriceLayout.getLayoutParams();
			noImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			holder.noImagePriceLayout.setLayoutParams(noImageParams);
		}

		// Top positions place the price block below the model text and the others place it below
		// the images-coming-soon text. Adding the same verb again replaces the earlier anchor, so
		// no clearing is needed.
		if(item.layoutPosition.equalsIgnoreCase("top_left") || item.layoutPosition.equalsIgnoreCase("top_right"))
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.imagePriceLayout.getLayoutParams();

			layoutParams.addRule(RelativeLayout.BELOW,R.id.inventoryModelTextView);

			holder.imagePriceLayout.setLayoutParams(layoutParams);
		}
		else
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.imagePriceLayout.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, R.id.inventoryImagesComingSoon);
			holder.imagePriceLayout.setLayoutParams(layoutParams);
		}

		// Color.parseColor throws IllegalArgumentException if the location's accent color string
		// is not a valid color.
		holder.priceText.setBackgroundColor(Color.parseColor(LocationHelper.getCurrentLocation(holder.context).getAccentColor()));

		holder.priceNoImageText.setBackgroundColor(Color.parseColor(LocationHelper.getCurrentLocation(holder.context).getAccentColor()));

		holder.makeText.setText(item.make);

		// A null or empty location title format falls back to "<YEAR> <MODEL>".
		holder.modelText.setText(item.formatTitle(LocationHelper.getCurrentLocation(holder.context).titleFormat==null||LocationHelper.getCurrentLocation(holder.context).titleFormat.length()==0? "<YEAR> <MODEL>" : LocationHelper.getCurrentLocation(holder.context).titleFormat));

		// Starts from the mileage followed by a space and passes the location's mileage unit with
		// it.
		StringUtils.appendAndSetText(new StringBuilder(item.mileage + " "), LocationHelper.getCurrentLocation(holder.context).mileageUnit, holder.mileageText);

		float salePrice = 0;
		float retailPrice = 0;

		// Missing or empty price strings count as 0; a non-numeric string makes parseFloat throw
		// NumberFormatException.
		if (item.salePrice != null && item.salePrice.length()>0)
			salePrice = Float.parseFloat(item.salePrice);

		if (item.retailPrice != null && item.retailPrice.length()>0)
			retailPrice = Float.parseFloat(item.retailPrice);

		// A positive sale price wins. Otherwise "Call for Price" shows when retail is 0 or the
		// option is on, and the formatted retail price shows in any other case. Example: sale 0
		// and retail 25000 with the option off shows the retail price.
		if(salePrice > 0)
		{
			holder.priceText.setText(item.salePriceDisplay);
			holder.priceNoImageText.setText(item.salePriceDisplay);
		}
		else if(retailPrice == 0 || AppUtils.isOptionEnabled(holder.context, "call_for_price_when_sale_price_is_0"))
		{
			holder.priceText.setText("Call for Price");
			holder.priceNoImageText.setText("Call for Price");
		}
		else
		{
			holder.priceText.setText(item.formattedRetailPrice);
			holder.priceNoImageText.setText(item.formattedRetailPrice);
		}

		// The retail price shows struck through only when it exceeds a positive sale price and the
		// retail_price_strikethrough option is off; sale 19000 with retail 21000 qualifies.
		boolean showRetailPrice = retailPrice > salePrice && salePrice > 0 && !AppUtils.isOptionEnabled(holder.context, "retail_price_strikethrough");

		if(showRetailPrice)
		{
			holder.retailPriceText.setText(item.formattedRetailPrice);
			holder.retailPriceText.setPaintFlags(holder.retailPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.retailPriceText.setVisibility(View.VISIBLE);

			holder.retailPriceNoImageText.setText(item.formattedRetailPrice);
			holder.retailPriceNoImageText.setPaintFlags(holder.retailPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.retailPriceNoImageText.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.retailPriceText.setVisibility(View.GONE);
			holder.retailPriceNoImageText.setVisibility(View.GONE);
		}

		// Splitting an empty photosThumb yields a single empty string, so an item without
		// thumbnails takes the no-image branch.
		String[] imagesArray = item.photosThumb.split("[,]");

		if(imagesArray[0].equals(""))
		{
			holder.icon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.noImagePriceLayout.setVisibility(View.VISIBLE);
			holder.imagePriceLayout.setVisibility(View.GONE);
			holder.noImagePadding.setVisibility(View.VISIBLE);

			if(showRetailPrice)
			{
				holder.retailPriceNoImagePadding.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.retailPriceNoImagePadding.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.icon.setVisibility(View.VISIBLE);

			holder.noImagePriceLayout.setVisibility(View.GONE);
			holder.imagePriceLayout.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);

			holder.retailPriceNoImagePadding.setVisibility(View.GONE);
			holder.noImagePadding.setVisibility(View.GONE);

			// Cancelling first keeps a load started for an earlier item on this recycled holder
			// from landing in the view; only the first thumbnail URL is loaded.
			com.squareup.picasso.Picasso.with(holder.context).cancelRequest(holder.icon);
			com.squareup.picasso.Picasso.with(holder.context).load(item.photosThumb.split("[,]")[0])
					.into(holder.icon, new ImageLoadCallback(holder));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View l;
		// Inflated against the parent without attaching it, so the parent's layout params apply to
		// the row.
		l = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		
		return new InventoryViewHolder(context, l);
	}
}
