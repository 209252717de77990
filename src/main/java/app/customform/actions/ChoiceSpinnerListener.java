/*
 * Reacts to a choice in a wheel-picker spinner by darkening or greying the shown text to follow a
 * checkbox and copying the chosen option's value into the form element.
 */
package app.customform.actions;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.model.FormElement;
import app.model.KeyValue;

public class ChoiceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final FormElement element;
    public final AppCompatCheckBox checkBox;

    public ChoiceSpinnerListener(CustomScreenFormFragment fragment, AppCompatCheckBox checkBox, FormElement element) {
        this.checkBox = checkBox;
        this.element = element;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The color follows the checkbox only at the moment of selection; toggling the box later
        // leaves this text as it is.
        TextView textView = (TextView) view;
        if(checkBox.isChecked())
            textView.setTextColor(Color.BLACK);
        else
            textView.setTextColor(Color.LTGRAY);
        // position indexes element.options directly, so that list must hold KeyValue entries in
        // the spinner's item order.
        element.value = ((KeyValue) element.options.get(position)).value;
    }
}
