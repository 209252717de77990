package app.update;

import android.content.Context;
import android.os.AsyncTask;

import app.analytics.AppUtils;
import app.data.UserPrefs;

import java.util.Calendar;

public class UpdateCheckTask
   extends AsyncTask {

  public Context context;
  public Boolean upToDate;

  public UpdateCheckTask(Context context) {
    this.context = context;
  }

  /**
   * Checks whether the local dealer data is up to date.
   *
   * @return always true
   */
  @Override
  public Object doInBackground(Object[] params) {
    // Blocks on network and file work, so it must stay off the UI thread; the result is read in
    // onPostExecute.
    upToDate = AppUtils.fetchAndCompareXml(context, false);
    return true;
  }

  /**
   * Starts a download or a timestamp check depending on the result of the check.
   */
  @Override
  public void onPostExecute(Object result) {
    // Unboxing throws if doInBackground did not set upToDate before this runs.
    if (!upToDate) {
      DataDownloadTask task = new DataDownloadTask();
      task.execute(new Context[]{context});
    } else {
      // If the XML said the dealer was up to date, compare
      // the remote modified date as well.
      RemoteTimestampTask timestampTask = new RemoteTimestampTask(context);
      // Passes true along as the parameter; RemoteTimestampTask ignores its parameters.
      timestampTask.execute(new Boolean[]{(Boolean) result});
    }

    // Save time of this update check
    UserPrefs.setLong(context,
                      "lastCheckForUpdate",
                      Calendar.getInstance().getTimeInMillis());

    super.onPostExecute(result);
  }
}
