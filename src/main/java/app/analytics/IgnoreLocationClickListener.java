/*
 * Ignore button of the location dialog. It sets the owner's ignored flag to true and then cancels
 * the dialog, so the owner's state records that the warning was set aside.
 */
package app.analytics;

import android.app.Dialog;
import android.view.View;

public class IgnoreLocationClickListener implements View.OnClickListener{
    public final LocationDialog owner;
    public final Dialog dialog;

    public IgnoreLocationClickListener(LocationDialog owner, Dialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        owner.ignored = true;
        dialog.cancel();
    }
};
