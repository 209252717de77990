/*
 * Orders OrderDetails items by ascending count, the value StaffCheckListener stamps from a running
 * counter.
 */
package app.ui.adapters;

import app.model.OrderDetails;

import java.util.Comparator;

public class SortOrderComparator implements Comparator {
    public SortOrderComparator(StaffDirectoryAdapter staffDirectoryAdapter, StaffCheckListener staffCheckListener) {

    }

    @Override
    public int compare(Object s1, Object s2) {
        OrderDetails p1 = (OrderDetails) s1;
        OrderDetails p2 = (OrderDetails) s2;
        // Negative when p1 has the smaller count; for example, counts 2 and 5 give -3, so p1 sorts
        // first.
        return p1.count - p2.count;
    }
}
