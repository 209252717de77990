/*
 * Holds one staff row's views so getView can rebind recycled rows and StaffCheckListener can read
 * the position stored on the checkbox.
 */
package app.ui.adapters;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StaffItemHolder {
    public CheckBox checkBox;
    public TextView nameView;
    public ImageView imageView;
    public TextView titleView;
    public LinearLayout mainItemView;
    public TextView dividerView;
}
