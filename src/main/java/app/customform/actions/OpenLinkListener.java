/*
 * On click, forwards a button element's command, URI and label to the fragment's shared action
 * handler.
 */
package app.customform.actions;

import android.view.View;

import app.model.FormElement;

public class OpenLinkListener implements View.OnClickListener {
    public final CustomScreenFormFragment fragment;
    public final FormElement item;

    public OpenLinkListener(CustomScreenFormFragment fragment, FormElement item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The flag passed on is true only when the URI is non-null and contains "aws-signed-url";
        // a null URI takes the false branch instead of throwing.
        if (item.uri != null && item.uri.contains("aws-signed-url")) {
            CustomScreenFormFragment.handleButtonAction(fragment, item.command, item.uri, true, item.label);
        } else {
            CustomScreenFormFragment.handleButtonAction(fragment, item.command, item.uri, false, item.label);
        }
    }
}
