/*
 * Keeps the adapter's shared InventorySearchData in step with the checkbox of one filter row. Each
 * change is routed by the row's label and the new checked state into one of four branches.
 * Checking "All" empties the current mode's list, and unchecking "All" only redraws. Checking any
 * other row adds its label through addFilter, and unchecking removes the label from the mode's
 * list. Every branch ends with notifyDataSetChanged, so getView re-reads searchData and resets
 * every checkbox, including the "All" row, from it.
 */
package app.ui.adapters;

import android.widget.CompoundButton;

import com.ralvolor.dealerapp.pro.data.xml.InventorySearchData;

import java.util.ArrayList;

public class FilterCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    /**
     * Adapter whose searchData is changed and which is redrawn after each change; it is the same
     * instance that created this listener in getView.
     */
    public final InventoryFilterAdapter adapter;
    /**
     * Holder of the row this listener was attached to. Its label is read when the event fires, so
     * a recycled row reports the option it shows now, not the one it showed when the listener was
     * made.
     */
    public final FilterItemHolder holder;

    public FilterCheckedListener(InventoryFilterAdapter adapter, FilterItemHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The label text, not the row position, picks the branch, so any option whose text is
        // exactly "All" acts as the reset row.
        if (holder.label.getText().toString().equals("All") && b) {
            // Checking "All" resets the selection of the current category
            InventorySearchData searchData = adapter.searchData;
            // Ordinals 1 to 6 each select one category list. Any other ordinal falls to default
            // and clears nothing, though the adapter is still redrawn.
            switch (searchData.searchMode.ordinal()) {
                case 1:
                    searchData.stockNumbers = new ArrayList<>();
                    break;
                case 2:
                    searchData.newUsedFilters = new ArrayList<>();
                    break;
                case 6:
                    searchData.bodyFilters = new ArrayList<>();
                    break;
                case 3:
                    searchData.yearFilters = new ArrayList<>();
                    break;
                case 4:
                    searchData.makeFilters = new ArrayList<>();
                    break;
                case 5:
                    searchData.modelFilters = new ArrayList<>();
                    break;
                default:
                    break;
            }
            // The redraw makes getView recompute every row's checked state, so with the list
            // emptied the other rows of this category come back unchecked.
            adapter.notifyDataSetChanged();
        } else if (holder.label.getText().toString().equals("All") && !b) {
            // No data changes here; the redraw sets the "All" box back to !hasActiveFilter(), so
            // its shown state follows the data rather than the tap.
            adapter.notifyDataSetChanged();
        } else if (b) {
            // Adding goes through addFilter with the current mode, while removal in the branch
            // below edits the category lists directly.
            adapter.searchData.addFilter(adapter.searchData.searchMode,
                    holder.label.getText().toString());
            adapter.notifyDataSetChanged();
        } else {
            InventorySearchData searchData = adapter.searchData;
            String option = holder.label.getText().toString();
            // Removal is by value and drops the first equal entry; the contains check turns an
            // option that is not in the list into a no-op.
            switch (searchData.searchMode.ordinal()) {
                case 1:
                    if (searchData.stockNumbers.contains(option)) {
                        searchData.stockNumbers.remove(option);
                    }
                    break;
                case 2:
                    if (searchData.newUsedFilters.contains(option)) {
                        searchData.newUsedFilters.remove(option);
                    }
                    break;
                case 3:
                    if (searchData.yearFilters.contains(option)) {
                        searchData.yearFilters.remove(option);
                    }
                    break;
                case 4:
                    if (searchData.makeFilters.contains(option)) {
                        searchData.makeFilters.remove(option);
                    }
                    break;
                case 5:
                    if (searchData.modelFilters.contains(option)) {
                        searchData.modelFilters.remove(option);
                    }
                    break;
                case 6:
                    if (searchData.bodyFilters.contains(option)) {
                        searchData.bodyFilters.remove(option);
                    }
                    break;
                default:
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
