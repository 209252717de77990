/*
 * Profile button of the location dialog. It opens the profile screen from the owner's context,
 * where the dialog text says the preferred location can be changed, then dismisses the dialog.
 */
package app.analytics;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ralvolor.dealerapp.pro.ui.ProfileActivity;

public class OpenProfileClickListener implements View.OnClickListener{
    public final Dialog dialog;
    public final LocationDialog owner;

    public OpenProfileClickListener(LocationDialog owner, Dialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(owner.context, ProfileActivity.class);
        // The intent has no new-task flag, so the owner's context should be an Activity.
        owner.context.startActivity(i);
        dialog.dismiss();
    }
};
