/*
 * Builds the side menu for the dealer's departments as one flat list, where the role of each
 * position comes from arithmetic on titles.length. The constructor picks the title and description
 * string arrays, either for the main menu or for the current department's type, and loads the
 * department list for the selected location. getCount, isEnabled and getView all assume the same
 * row order: an info row, the menu items, a header, a Main row, then one row per department.
 * getView reuses one inflated layout for every kind of row and shows or hides its parts to fit the
 * position.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.DealerDataLoader;
import app.dealer.inventory.DepartmentManager;
import app.dealer.inventory.LocationHelper;
import app.model.Department;

import com.ralvolor.dealerapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DepartmentMenuAdapter extends BaseAdapter {

	public Context context;
	public DepartmentManager dealerInfo;
	/**
	 * titles[i] is the key that picks the icon for menu row i + 1, and descriptions[i] is the text
	 * shown on that row, so both arrays must have the same length and order.
	 */
	public String[] descriptions, titles;
	/**
	 * Departments of the selected location, read once in the constructor; its size sets how many
	 * rows follow the Main row.
	 */
	public List locations;
	/**
	 * True for the top-level menu; false when showing the menu of the department returned by
	 * dealerInfo.getCurrentDepartment().
	 */
	public boolean isMain;

	public DepartmentMenuAdapter(Context context, DepartmentManager dealerInfo, boolean isMain)
	{
		this.context = context;
		this.dealerInfo = dealerInfo;
		// Reads the location through dealerInfo's context, not the context passed in; both this
		// list and the arrays below must be set before getCount is called.
		locations = DealerDataLoader.parseDepartments(dealerInfo.context, LocationHelper.getSelectedLocationIndex(dealerInfo.context));
		this.isMain = isMain;
		
		// The main menu has two variants, chosen by the current location's name. Otherwise the
		// department type picks the arrays, compared case-insensitively: "sales" and "used_sales"
		// share one pair, and any unknown type falls through to the "other" pair.
		if(isMain)
		{
			if (isLongMotors())
			{
				descriptions = context.getResources().getStringArray(R.array.main_desc_long_motors);
				titles = context.getResources().getStringArray(R.array.main_long_motors);
			}
			else
			{
				descriptions = context.getResources().getStringArray(R.array.main_desc);
				titles = context.getResources().getStringArray(R.array.main);
			}
		}
		else if(this.dealerInfo.getCurrentDepartment().type.equalsIgnoreCase("sales"))
		{
			descriptions = context.getResources().getStringArray(R.array.sales_desc);
			titles = context.getResources().getStringArray(R.array.sales);
		}
		else if(this.dealerInfo.getCurrentDepartment().type.equalsIgnoreCase("used_sales"))
		{
			descriptions = context.getResources().getStringArray(R.array.sales_desc);
			titles = context.getResources().getStringArray(R.array.sales);
		}
		else if(this.dealerInfo.getCurrentDepartment().type.equalsIgnoreCase("service"))
		{
			descriptions = context.getResources().getStringArray(R.array.service_desc);
			titles = context.getResources().getStringArray(R.array.service);
		}
		else if(this.dealerInfo.getCurrentDepartment().type.equalsIgnoreCase("parts"))
		{
			descriptions = context.getResources().getStringArray(R.array.parts_desc);
			titles = context.getResources().getStringArray(R.array.parts);
		}
		else if(this.dealerInfo.getCurrentDepartment().type.equalsIgnoreCase("collision"))
		{
			descriptions = context.getResources().getStringArray(R.array.collision_desc);
			titles = context.getResources().getStringArray(R.array.collision);
		}
		else
		{
			descriptions = context.getResources().getStringArray(R.array.other_desc);
			titles = context.getResources().getStringArray(R.array.other);
		}
	}
	
	/**
	 * Compares the current location's name with one fixed name, and a null name gives false; the
	 * result picks the main-menu variant and several labels in getView.
	 */
	public boolean isLongMotors()
	{
		String brand = LocationHelper.getCurrentLocation(context).name;
		if (brand != null && brand.equals("Long Motors"))
			return true;
		else
			return false;
	}
	
	@Override
	public int getCount()
	{
		// One info row, one header row and one Main row, plus one row per title and one per
		// department. Example: 5 titles and 4 departments give 12 rows, with 0 as info, 1 to 5 as
		// menu items, 6 as the header, 7 as Main and 8 to 11 as departments.
		return locations.size() + titles.length + 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		// The info row at 0 and the header row cannot be selected; every other row can, including
		// Main and the departments.
		if (position == titles.length + 1 || position == 0)
			return false;
		
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		Drawable icon = null;
		
		// Only a null convertView is inflated. A recycled row keeps the visibility and text set
		// for its last position, so each branch below sets every part it relies on.
		if(v == null)
		{
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.department_menu_item, null);
		}

		if(locations != null) 
		{
			LinearLayout selection = (LinearLayout)v.findViewById(R.id.deptMenuItemSelection);
			ImageView image = (ImageView)v.findViewById(R.id.deptMenuItemImage);
			TextView titleText = (TextView)v.findViewById(R.id.deptMenuItemTitle);
			TextView headerText = (TextView)v.findViewById(R.id.deptMenuItemHeader);
			LinearLayout header = (LinearLayout)v.findViewById(R.id.deptMenuItemHeaderLayout);
			LinearLayout deptInfo = (LinearLayout)v.findViewById(R.id.deptMenuItemDeptInfo);
			TextView deptTitle = (TextView)v.findViewById(R.id.deptMenuItemDeptTitle);
			TextView deptHours = (TextView)v.findViewById(R.id.deptMenuItemDeptHours);
			
			if (position == 0)
			{
				// A recycled row may have shown the header or selection, so hide them here.
				selection.setVisibility(View.GONE);
				header.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				deptInfo.setVisibility(View.VISIBLE);
				// In a department menu the row shows the department name and today's hours; the
				// main menu shows a fixed title and clears any hours a recycled row still holds.
				if (!isMain)
				{
					deptTitle.setText(dealerInfo.getCurrentDepartment().name);
					
					String deptHoursString = dealerInfo.getCurrentDepartmentHours();
					Calendar now = Calendar.getInstance();
					String[] weekdays = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
					// indexes weekdays; a Wednesday gives 4 - 1 = 3.
					String currDay = weekdays[now.get(Calendar.DAY_OF_WEEK) - 1];
					String currHours = "";
					
					// entries alternate between day name and hours
					String[] splitHours = dealerInfo.getCurrentDepartmentHours().split("(,|\n)");
					
					// Steps two at a time over the day names. Example: "Monday,9-5\nTuesday,9-6"
					// splits into Monday, 9-5, Tuesday, 9-6, and on a Tuesday currHours becomes
					// 9-6. A day not listed leaves it empty, and names must match exactly, case
					// included.
					for (int i = 0; i < splitHours.length; i += 2)
					{
						if (splitHours[i].equals(currDay))
						{
							currHours = splitHours[i + 1];
							break;
						}
					}
					
					deptHours.setText(currHours);	
				}
				else if (isLongMotors())
				{
					deptTitle.setText("Long Motors");
					deptHours.setText("");
				}
				else
				{
					deptTitle.setText("Main");
					deptHours.setText("");
				}
			}
			else if (position == titles.length + 1) //header
			{
				selection.setVisibility(View.GONE);
				header.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				deptInfo.setVisibility(View.GONE);
				
				if (isLongMotors())
					headerText.setText("LOCATIONS");
				else
					headerText.setText("DEPARTMENTS");
			}
			else if (position == titles.length + 2) //main entry
			{
				// In the location variant the Main row's selectable area is hidden. The row is
				// bold only while the main menu itself is shown.
				if (isLongMotors())
					selection.setVisibility(View.GONE);
				else
					selection.setVisibility(View.VISIBLE);
				header.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				deptInfo.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				if(isMain)
					titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
				else
					titleText.setTypeface(titleText.getTypeface(), Typeface.NORMAL);
				titleText.setText("Main");
			}
			else if (position > titles.length + 2) //locations
			{
				selection.setVisibility(View.VISIBLE);
				header.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				deptInfo.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				if(dealerInfo.getChosenPosition() == position - titles.length - 3 && !isMain)
					titleText.setTypeface(null, Typeface.BOLD);
				else
					titleText.setTypeface(null, Typeface.NORMAL);
				// The department list is read again here rather than taken from locations, so both
				// reads must return the same order for the index to line up.
				ArrayList departments = (ArrayList) DealerDataLoader.parseDepartments(dealerInfo.context, LocationHelper.getSelectedLocationIndex(dealerInfo.context));
				titleText.setText(((Department) departments.get(position - titles.length - 3)).name);
			}
			else if (position <= titles.length) //standard menu items
			{
				selection.setVisibility(View.VISIBLE);
				header.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				deptInfo.setVisibility(View.GONE);
				titleText.setVisibility(View.VISIBLE);
				if (!isLongMotors() || !descriptions[position - 1].equals("Call Our Main Number"))
					titleText.setText(descriptions[position - 1]);
				else
					titleText.setText("Call this Location");
			    // Each titles entry is an icon key compared exactly. A key not listed leaves icon
			    // null, which clears any image a recycled row showed.
			    if(titles[position - 1].equals("roadside"))
			    {
					icon = this.context.getResources().getDrawable(R.drawable.default_icon_roadside);
			    }
			    else if(titles[position - 1].equals("phone"))
			    {
					icon = this.context.getResources().getDrawable(R.drawable.default_icon_phone);
			    }
			    else if(titles[position - 1].equals("directions"))
			    {
					icon = this.context.getResources().getDrawable(R.drawable.default_icon_directions);
			    }
			    else if(titles[position - 1].equals("email"))
			    {
					icon = this.context.getResources().getDrawable(R.drawable.default_icon_email);
			    }
			    else if(titles[position - 1].equals("website"))
			    {
					icon = this.context.getResources().getDrawable(R.drawable.default_icon_website);
			    }
			    else if(titles[position - 1].equals("postboard"))
			    {
					icon = this.context.getResources().getDrawable(R.drawable.menu_icon_postboard);
			    }
			    else if(titles[position - 1].equals("order"))
			    {
					icon = this.context.getResources().getDrawable(R.drawable.default_icon_order);
			    }
			    else if(titles[position - 1].equals("quote"))
			    {
					icon = this.context.getResources().getDrawable(R.drawable.default_icon_quote);
			    }
			    else if(titles[position - 1].equals("schedule") || titles[position - 1].equals("estimate"))
			    {
					icon = this.context.getResources().getDrawable(R.drawable.default_icon_schedule);
			    }
			    else if(titles[position - 1].equals("hours"))
			    {
					icon = this.context.getResources().getDrawable(R.drawable.icon_hours);
			    }

				image.setImageDrawable(icon);
				
				// In a department menu the directions row loses its selectable area when the
				// department has no address; this check ignores case, unlike the icon match above.
				if (!isMain && titles[position - 1].equalsIgnoreCase("directions"))
				{
					if (dealerInfo.getCurrentDepartment().address == null || dealerInfo.getCurrentDepartment().address.length() == 0)
						selection.setVisibility(View.GONE);
				}
			}
		}
		
		return v;
	}
}
