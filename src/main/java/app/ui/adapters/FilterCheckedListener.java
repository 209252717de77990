package app.ui.adapters;

import android.widget.CompoundButton;

import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;

import java.util.ArrayList;

/**
 * Reacts to a filter row's checkbox by editing the selection list of the current search mode, then
 * refreshing the adapter so the "All" row and the other rows redraw.
 */
public class FilterCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final InventoryFilterAdapter adapter;
    public final FilterItemHolder holder;

    public FilterCheckedListener(InventoryFilterAdapter adapter, FilterItemHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The "All" row is recognised by its label text, so it must match the string inserted by
        // InventoryFilterAdapter.withAllOption.
        if (holder.label.getText().toString().equals("All") && b) {
            // Checking "All" resets the selection of the current category
            InventorySearchData searchData = adapter.searchData;
            // Ordinals 1 to 6 map to the six category selection lists; any other mode leaves all
            // lists untouched.
            switch (searchData.searchMode.ordinal()) {
                case 1:
                    searchData.categoryOneSelections = new ArrayList<>();
                    break;
                case 2:
                    searchData.categoryTwoSelections = new ArrayList<>();
                    // falls through
                case 6:
                    searchData.categorySixSelections = new ArrayList<>();
                    break;
                case 3:
                    searchData.categoryThreeSelections = new ArrayList<>();
                    break;
                case 4:
                    searchData.categoryFourSelections = new ArrayList<>();
                    break;
                case 5:
                    searchData.categoryFiveSelections = new ArrayList<>();
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
        } else if (holder.label.getText().toString().equals("All") && !b) {
            // Unchecking "All" changes no selection; the refresh lets getView reset its checkbox
            // from hasActiveFilter.
            adapter.notifyDataSetChanged();
        } else if (b) {
            adapter.searchData.addFilter(adapter.searchData.searchMode,
                    holder.label.getText().toString());
            adapter.notifyDataSetChanged();
        } else {
            InventorySearchData searchData = adapter.searchData;
            String option = holder.label.getText().toString();
            // Removal uses the same ordinal mapping as getView, so an option unchecked in one mode
            // never touches another mode's list.
            switch (searchData.searchMode.ordinal()) {
                case 1:
                    if (searchData.categoryOneSelections.contains(option)) {
                        searchData.categoryOneSelections.remove(option);
                    }
                    break;
                case 2:
                    if (searchData.categoryTwoSelections.contains(option)) {
                        searchData.categoryTwoSelections.remove(option);
                    }
                    break;
                case 3:
                    if (searchData.categoryThreeSelections.contains(option)) {
                        searchData.categoryThreeSelections.remove(option);
                    }
                    break;
                case 4:
                    if (searchData.categoryFourSelections.contains(option)) {
                        searchData.categoryFourSelections.remove(option);
                    }
                    break;
                case 5:
                    if (searchData.categoryFiveSelections.contains(option)) {
                        searchData.categoryFiveSelections.remove(option);
                    }
                    break;
                case 6:
                    if (searchData.categorySixSelections.contains(option)) {
                        searchData.categorySixSelections.remove(option);
                    }
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
