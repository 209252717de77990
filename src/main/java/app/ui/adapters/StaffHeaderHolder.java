/*
 * Holds the header's title view so getHeaderView can reuse recycled header rows.
 */
package app.ui.adapters;

import android.widget.TextView;

public class StaffHeaderHolder {
    public TextView titleView;
}
