/*
 * Forwards a spinner selection to the form fragment, keyed by the string of the spinner's tag with
 * the position and row id; clearing the selection is ignored.
 */
package app.customform.actions;

import android.view.View;
import android.widget.AdapterView;

public class FormSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CustomFormFragment fragment;

    public FormSpinnerListener(CustomFormFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.onItemSelected(parent.getTag().toString(), position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
