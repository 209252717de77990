/*
 * Dialog button handler that requests one runtime permission for the host activity; the system
 * reports the outcome to that activity's permission-result callback with requestCode.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final String permission;
    public final Context context;
    public final int requestCode;

    public PermissionRequestListener(String permission, Context context, int requestCode) {
        this.permission = permission;
        this.context = context;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // context must be an Activity for this cast to succeed.
        ActivityCompat.requestPermissions((Activity)this.context, new String[]{permission}, requestCode);
    }
}
