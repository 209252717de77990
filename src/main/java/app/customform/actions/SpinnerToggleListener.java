/*
 * Links a spinner to a checkbox: each click enables or disables the spinner to match the box and
 * has the fragment rebuild its options.
 */
package app.customform.actions;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.model.FormElement;
import app.model.KeyValue;

public class SpinnerToggleListener implements View.OnClickListener {
    public final CustomScreenFormFragment fragment;
    public final Spinner spinner;
    public final AppCompatCheckBox checkBox;
    public final FormElement item;

    public SpinnerToggleListener(CustomScreenFormFragment fragment, Spinner spinner,
                                 AppCompatCheckBox checkBox, FormElement item) {
        this.fragment = fragment;
        this.spinner = spinner;
        this.checkBox = checkBox;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        spinner.setEnabled(checkBox.isChecked());
        fragment.setupSpinner(spinner, item.options, checkBox.isChecked());
        if (checkBox.isChecked()) {
            // When the box is checked, the first option whose value equals the fragment's shared
            // checkboxValue is selected; if none matches, the spinner keeps the selection
            // setupSpinner gave it.
            for (int i = 0; i < item.options.size(); i++) {
                if (((KeyValue) item.options.get(i)).value.equals(CustomScreenFormFragment.checkboxValue)) {
                    spinner.setSelection(i);
                    break;
                }
            }
            // The element's value becomes checkboxValue even when no option matched; unchecking
            // leaves item.value untouched.
            item.value = CustomScreenFormFragment.checkboxValue;
        }
    }
}
