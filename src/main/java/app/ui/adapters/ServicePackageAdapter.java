/*
 * ListView adapter that shows service packages with name, description, price and image. Each row's
 * child views are found once on inflation and cached in a ServicePackageViewHolder stored as the
 * row's tag, so later binds skip findViewById. The price starts with the current location's
 * currency symbol and is tinted with its accent color, and images go through one ImageCache
 * created in the constructor.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageloader.ImageCache;
import app.imageloader.ImageLoader;
import app.dealer.inventory.LocationHelper;
import app.util.StringUtils;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;

import java.util.List;

public class ServicePackageAdapter extends ArrayAdapter<ServicePackage>
{
	
	public List<ServicePackage> packages;
	public Context context;
	public ImageLoader imageLoader;
	
	
	public ServicePackageAdapter(final Activity context, final int resource, final List<ServicePackage> packages)
	{
		super(context, resource, packages);
		
		this.context = context;
		this.packages = packages;
		// One loader per adapter, shared by all rows.
		imageLoader = new ImageCache(context, 200);
	}
	
	
	@Override
	public int getCount()
	{
		return this.packages.size();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View listItem = convertView;
		ServicePackageViewHolder holder;
		
		// A recycled row always carries the holder set when it was inflated, so the cast from
		// getTag holds.
		if (listItem == null)
		{
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			listItem = vi.inflate(R.layout.adapter_service_packages_list_item, null);
			
			holder = new ServicePackageViewHolder();
			holder.titleView = (TextView)listItem.findViewById(R.id.ServicePackageListItemTitle);
			holder.imageView = (ImageView)listItem.findViewById(R.id.ServicePackageListItemImage);
			holder.descriptionView = (TextView)listItem.findViewById(R.id.ServicePackageListItemDescription);
			holder.priceView = (TextView)listItem.findViewById(R.id.ServicePackageListItemPrice);
			
			listItem.setTag(holder);
		}
		else
			holder = (ServicePackageViewHolder)listItem.getTag();
		
		if (packages != null)
		{
			holder.titleView.setText(packages.get(position).name);
			holder.descriptionView.setText(packages.get(position).description);
			// The currency symbol starts the builder, and the package price is passed to be added
			// after it.
			StringUtils.appendAndSetText(new StringBuilder().append(LocationHelper.getCurrentLocation(context).getCurrencySymbol()), packages.get(position).price, holder.priceView);
			holder.priceView.setTextColor(Color.parseColor(LocationHelper.getCurrentLocation(context).getAccentColor()));
			
			imageLoader.displayTransformed(packages.get(position).imageUrl, holder.imageView, 2);
		}
		
		return listItem;
	}
}
