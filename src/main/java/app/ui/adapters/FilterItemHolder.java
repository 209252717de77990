/*
 * Holds one filter row's label and checkbox, so getView and FilterCheckedListener can reach them
 * without looking the views up again.
 */
package app.ui.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

public class FilterItemHolder {
    public TextView label;
    public CheckBox checkBox;
}
