/*
 * Drives the three-step year, make and model picker. The activity's selectionLevel says which
 * field the tapped string fills. Levels 0 and 1 store the year or make, move up a level and
 * repopulate the list with the next choices. Level 2 stores the model and opens the package list
 * for the assembled vehicle with request code 3.
 */
package app.servicepackages;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesListActivity;
import com.ralvolor.dealerapp.pro.ui.servicepackages.ServicePackagesYMMActivity;

import java.util.List;

public class VehicleOptionClickListener implements AdapterView.OnItemClickListener 
{
	public final ServicePackagesYMMActivity activity;
	public final List list;

	public VehicleOptionClickListener(final ServicePackagesYMMActivity activity, final List list) 
	{
		super();
		this.activity = activity;
		this.list = list;
	}

	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) 
	{
		// A level outside 0 to 2 matches no case, so a tap then does nothing.
		switch ( this.activity.selectionLevel ) 
		{
		case 0: 
		{
			this.activity.vehicle.year = (String) this.list.get( position );
			++this.activity.selectionLevel;
			this.activity.populateList();
			break;
		}
		
		case 1: 
		{
			this.activity.vehicle.make = (String) this.list.get( position );
			++this.activity.selectionLevel;
			this.activity.populateList();
			break;
		}
		
		case 2: 
		{
			this.activity.vehicle.model = (String) this.list.get( position );
			final Intent intent2 = new Intent( this.activity.context, ServicePackagesListActivity.class );
			intent2.putExtra( "vehicle", this.activity.vehicle );
			this.activity.startActivityForResult( intent2, 3 );
			break;
		}
		}
	}
}
