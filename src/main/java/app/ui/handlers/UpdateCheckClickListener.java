/*
 * Runs an update check on demand from the settings screen. It stores the context, loading view and
 * dialog flag in shared static state, then starts the check task.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.data.UserPrefs;
import app.dealer.data.UpdateCheckTask;
import app.dealer.data.UpdateState;

import java.util.Calendar;

public class UpdateCheckClickListener implements View.OnClickListener {

  public final SettingsFragment host;

  public UpdateCheckClickListener(SettingsFragment host) {
    this.host = host;
  }

  public void onClick(View v) {
    Context context = host.getActivity();
    LinearLayout loadingLayout = host.loadingLayout;

    UpdateState.appContext = context;
    UpdateState.showUpdateDialog = true;
    UpdateState.loadingView = loadingLayout;

    UserPrefs.prefs = context.getSharedPreferences("UserData", Context.MODE_PRIVATE);
    // A missing entry reads as 0.
    long lastCheckTime = UserPrefs.prefs.getLong("lastCheckForUpdate", 0);

    long currentTime = Calendar.getInstance().getTimeInMillis();
    // Because showUpdateDialog was set to true just above, this condition holds on every click,
    // whatever the stored last check time.
    if ((currentTime - lastCheckTime) > UpdateState.oneDayMillis || UpdateState.showUpdateDialog == true) {
      if (UpdateState.loadingView != null)
        UpdateState.loadingView.setVisibility(View.VISIBLE);

      new UpdateCheckTask(null).execute(new String[0]);
    }
  }
}
