/*
 * Dialog button handler that finishes the host activity or only dismisses the dialog, as set by
 * the constructor flag.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class DismissOrFinishListener implements DialogInterface.OnClickListener {

    public final boolean finishActivity;
    public final Context context;


    public DismissOrFinishListener(boolean finishActivity, Context context) {
        this.finishActivity = finishActivity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast requires context to be an Activity when the flag is true.
        if (finishActivity) {
            ((Activity) context).finish();
        } else {
            dialog.dismiss();
        }
    }
}
