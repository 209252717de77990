/*
 * Records a tap on a staff row's checkbox into its OrderDetails. completed copies the checkbox
 * state, and count takes the adapter's current headerIndex, which is then incremented. Later taps
 * therefore get higher counts, and SortOrderComparator can order items by tap order; the first tap
 * gets 0, the next 1, and unchecking also uses up a number.
 */
package app.ui.adapters;

import android.view.View;

import app.model.OrderDetails;

public class StaffCheckListener implements View.OnClickListener {
    public final StaffDirectoryAdapter adapter;
    public final StaffItemHolder holder;

    public StaffCheckListener(StaffDirectoryAdapter customListViewAdapter, StaffItemHolder holder) {
        this.adapter = customListViewAdapter;
        this.holder = holder;
    }

    /**
     * The item index comes from the checkbox tag, which getView resets to the position on every
     * bind, so a recycled row writes to the item it shows now.
     */
    @Override
    public void onClick(View view) {
        ((OrderDetails) adapter.items.get((Integer) holder.checkBox.getTag())).completed =
                holder.checkBox.isChecked();
        ((OrderDetails) adapter.items.get((Integer) holder.checkBox.getTag())).count =
                adapter.headerIndex;
        adapter.headerIndex += 1;
    }
}
