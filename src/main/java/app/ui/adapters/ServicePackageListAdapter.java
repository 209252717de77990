/*
 * RecyclerView adapter that lists service packages, each with a checkbox. It works on the caller's
 * selectedNames list in place, so selections survive scrolling and rebinding. Each bind sets the
 * title, shows the price only when one exists, attaches a new ServicePackageCheckListener and sets
 * the checkbox from selectedNames.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.dealer.inventory.LocationHelper;
import app.ui.holders.ServiceTypesViewHolder;
import app.util.StringUtils;

import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;

import java.util.ArrayList;
import java.util.List;

public class ServicePackageListAdapter extends RecyclerView.Adapter
{
	public int layoutId;
	public List packages;
	public ArrayList selectedNames;
	public Context context;
	
	public ServicePackageListAdapter(Context context, int layoutId, List packages, ArrayList selectedNames)
	{
		this.layoutId = layoutId;
		this.packages = packages;
		this.selectedNames = selectedNames;
		this.context = context;
	}
	
	
	@Override
	public int getItemCount()
	{
		return packages.size();
	}

	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View l;
		
		l = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup,false);

		return new ServiceTypesViewHolder(l);
	}
	
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
	{
		ServiceTypesViewHolder holder = (ServiceTypesViewHolder) viewHolder;
		
		ServicePackage service = (ServicePackage) packages.get(i);

		Context c = context;

		holder.title.setText(service.name);
		
		// A null or empty price hides the label, so a recycled holder never shows an earlier
		// package's price.
		if (service.price != null && service.price.length() > 0)
		{
			holder.price.setVisibility(View.VISIBLE);			
			
			String currency = LocationHelper.getCurrentLocation(c).getCurrencySymbol();
			StringUtils.appendAndSetText(StringUtils.newBuilder(currency), service.price, holder.price);
			holder.price.setTextColor(Color.parseColor(LocationHelper.getCurrentLocation(c).getAccentColor()));
		}
		else
			holder.price.setVisibility(View.GONE);
		
		// The listener is replaced before setChecked runs. Any callback that setChecked triggers
		// then belongs to this row and finds selectedNames already matching, so it changes
		// nothing.
		holder.checkbox.setOnCheckedChangeListener(new ServicePackageCheckListener(this, holder));
		
		// The checkbox reflects whether this package's name is in the selected list.
		if(selectedNames.contains(((ServicePackage) packages.get(holder.getAdapterPosition())).name)) 
		{ 
			holder.checkbox.setChecked(true);
		}
		else
		{
			holder.checkbox.setChecked(false);
		}
	}
}
