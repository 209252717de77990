package app.customform.actions;

import android.view.View;

import app.model.FormElement;

/**
 * Links with "aws-signed-url" in their URL are passed with the flag set to true; all others,
 * including null URLs, with false.
 */
public class OpenLinkListener implements View.OnClickListener {
    public final CustomScreenFormFragment fragment;
    public final FormElement item;

    public OpenLinkListener(CustomScreenFormFragment fragment, FormElement item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.url != null && item.url.contains("aws-signed-url")) {
            CustomScreenFormFragment.handleButtonAction(fragment, item.name, item.url, true, item.path);
        } else {
            CustomScreenFormFragment.handleButtonAction(fragment, item.name, item.url, false, item.path);
        }
    }
}
