/*
 * Restart button handler for the update dialog. It relaunches the app's launch activity through
 * UpdateState.appContext and finishes that context when it is an Activity. appContext must be set
 * before the dialog is shown.
 */
package app.dealer.data;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class RestartAppListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent mStartActivity = UpdateState.appContext.getPackageManager().getLaunchIntentForPackage(UpdateState.appContext.getPackageName());
        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above the launch activity in the task.
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        UpdateState.appContext.startActivity(mStartActivity);
        Context appContext = UpdateState.appContext;
        // Only an Activity context can be finished; any other context is left as it is after the
        // relaunch.
        if (appContext instanceof Activity) {
            ((Activity) appContext).finish();
        }
    }
}
