/*
 * Lists the options of one search category, each with a checkbox, led by an "All" row that
 * withAllOption inserts. Rows read and show the selection stored in the host activity's
 * InventorySearchData, whose searchMode picks which of six filter lists a row is checked against.
 * FilterCheckedListener writes changes back into that same object and redraws. Callers replace the
 * option list through setOptions. In MAKE mode the first offset options after "All" are drawn bold
 * in the current location's accent color.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvolor.dealerapp.R;
import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;
import com.ralvolor.dealerapp.pro.ui.inventory.InventorySearchActivity;

import app.dealer.data.SearchCategory;
import app.dealer.inventory.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class InventoryFilterAdapter extends ArrayAdapter {
    /**
     * Starts as a list holding only "All" until setOptions supplies the category's options.
     */
    public ArrayList options = withAllOption(null);

    /**
     * The same object the activity holds, so changes made by the row listeners are seen by the
     * activity without copying.
     */
    public InventorySearchData searchData;


    public InventoryFilterAdapter(Activity activity, int resourceId, ArrayList options) {
        // The superclass gets no list; getCount and getView are overridden to read options
        // instead.
        super(activity, resourceId, (List) null);
        // The activity must be an InventorySearchActivity, or this cast throws ClassCastException.
        searchData = ((InventorySearchActivity) activity).searchData;

    }

    /**
     * Makes the first element "All". Null or empty input gives a new one-item list, and a list
     * such as [A, B] is changed in place to [A-prefixed: All, A, B]. A list that already starts
     * with "All" is returned unchanged; only the first element is checked.
     */
    public final ArrayList withAllOption(ArrayList options) {
        if (options == null || options.size() == 0) {
            options = new ArrayList();
            options.add("All");
        } else if (options.size() > 0 && !options.get(0).equals("All")) {
            options.add(0, "All");
        }

        return options;
    }


    public void setOptions(ArrayList options) {
        // The list passed in may be modified in place, and the adapter then keeps that same list.
        this.options = withAllOption(options);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (options != null) {
            return options.size();
        }

        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FilterItemHolder holder;
        // The listener and holder are attached only when a row is inflated; recycled rows keep
        // both and are only rebound below.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.pro_inventory_search_list_item, null);
            holder = new FilterItemHolder();
            holder.label =
                    (TextView) view.findViewById(R.id.proInventorySearchListItemText);
            holder.checkBox =
                    (CheckBox) view.findViewById(R.id.proInventorySearchListItemCheckBox);
            holder.checkBox.setOnCheckedChangeListener(new FilterCheckedListener(this,holder));
            view.setTag(holder);
        } else {
            holder = (FilterItemHolder) view.getTag();
        }

        if (options != null) {
            holder.label.setText((CharSequence) options.get(i));

            // Row 0 is the "All" row, checked exactly when hasActiveFilter() returns false.
            if (i == 0) {
                holder.checkBox.setChecked(!searchData.hasActiveFilter());
            } else {

                String option = holder.label.getText().toString();
                boolean selected;
                // Uses the same ordinal-to-list mapping as FilterCheckedListener, so a change to
                // one must be made in the other as well.
                switch (searchData.searchMode.ordinal()) {
                    case 1:
                        selected = searchData.stockNumbers.contains(option);
                        break;
                    case 2:
                        selected = searchData.newUsedFilters.contains(option);
                        break;
                    case 3:
                        selected = searchData.yearFilters.contains(option);
                        break;
                    case 4:
                        selected = searchData.makeFilters.contains(option);
                        break;
                    case 5:
                        selected = searchData.modelFilters.contains(option);
                        break;
                    case 6:
                        selected = searchData.bodyFilters.contains(option);
                        break;
                    default:
                        selected = false;
                        break;
                }
                // setChecked notifies the attached FilterCheckedListener whenever the state
                // actually changes, so binding can call back into it with the label just set.
                holder.checkBox.setChecked(selected);
            }

            // Highlights positions 1 through offset; for example, an offset of 3 marks the first
            // three options after "All".
            if (searchData.searchMode == SearchCategory.MAKE
                    && (i != 0) && i <= searchData.offset) {
                String color = LocationHelper.getCurrentLocation(getContext()).getAccentColor();
                // An empty accent color falls back to a fixed color so parseColor always gets a
                // value.
                if (color.length() == 0) {
                    color = "#FF0000";
                }
                holder.label.setTextColor(Color.parseColor(color));
                holder.label.setTypeface(null, Typeface.BOLD);
            } else {
                // Non-highlighted rows are reset explicitly so a recycled row does not keep bold
                // colored text.
                holder.label.setTextColor(Color.BLACK);
                holder.label.setTypeface(null, Typeface.NORMAL);
            }

        }

        return view;
    }






}
