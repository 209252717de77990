/*
 * Dialog button handler that opens this app's page in system settings, falling back to the general
 * installed-apps list when no activity handles that screen. Afterwards it either finishes the host
 * activity or only dismisses the dialog, as chosen at construction.
 */
package app.analytics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final boolean finishActivity;

    public AppSettingsClickListener(Context context, boolean finishActivity) {
        this.context = context;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            //Open the specific App Info page:
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch ( ActivityNotFoundException e ) {
            //Open the generic Apps page:
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);

        }
        // Runs after either settings screen is launched; with finishActivity true, context must be
        // an Activity or the cast throws.
        if (finishActivity) {
            ((Activity) context).finish();
        } else {
            dialog.dismiss();
        }
    }
}
