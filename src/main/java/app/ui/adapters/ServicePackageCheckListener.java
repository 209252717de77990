/*
 * Keeps the adapter's selectedNames list in step with one row's checkbox. It looks up the package
 * at the holder's current adapter position when the event fires, then adds the name only if absent
 * and removes it only if present, so the list holds each name at most once.
 */
package app.ui.adapters;

import android.widget.CompoundButton;

import app.ui.holders.ServiceTypesViewHolder;

import com.ralvolor.dealerapp.pro.logic.models.ServicePackage;

public class ServicePackageCheckListener implements CompoundButton.OnCheckedChangeListener
{
	public final ServicePackageListAdapter adapter;
	public final ServiceTypesViewHolder holder;
	
	
	public ServicePackageCheckListener(final ServicePackageListAdapter adapter, final ServiceTypesViewHolder holder)
	{
		this.adapter = adapter;
		this.holder = holder;
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		if(isChecked && !adapter.selectedNames.contains(((ServicePackage) adapter.packages.get(holder.getAdapterPosition())).name)) 
		{ 
			adapter.selectedNames.add(((ServicePackage) adapter.packages.get(holder.getAdapterPosition())).name);
		}
		else if (!isChecked && adapter.selectedNames.contains(((ServicePackage) adapter.packages.get(holder.getAdapterPosition())).name)) 
		{
			adapter.selectedNames.remove(((ServicePackage) adapter.packages.get(holder.getAdapterPosition())).name);
		}
	}
}
