/*
 * Static state shared by the update tasks and dialogs: the context that dialogs are built with, an
 * optional loading view to hide, and whether to show result dialogs. showUpdateRequiredDialog
 * offers Restart, handled by RestartAppListener, or Not Now, which cancels the dialog.
 */
package app.dealer.data;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.concurrent.TimeUnit;

public class UpdateState {
    public static Context appContext;
    public static View loadingView;
    public static boolean showUpdateDialog;
    /**
     * One day in milliseconds, 86,400,000.
     */
    public static final long oneDayMillis = TimeUnit.DAYS.toMillis(1);

    public static void showUpdateRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle("Update Required");
        builder.setMessage("There is an update available for this app. A restart is required to apply updates. Would you like to restart?").setPositiveButton("Restart", new RestartAppListener()).setNegativeButton("Not Now", new CancelOnClickListener());
        builder.create().show();
    }
}
