/*
 * Passes a tap to the form fragment as the string of the tapped view's tag; a view without a tag
 * throws.
 */
package app.customform.actions;

import android.view.View;

public class FormActionClickListener implements View.OnClickListener {
    public final CustomFormFragment fragment;

    public FormActionClickListener(CustomFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onViewClicked(v.getTag().toString());
    }
}
