package app.update;

import android.content.Context;
import android.os.AsyncTask;

import app.analytics.AppUtils;
import app.animation.ApiUrlBuilder;
import app.data.MainDataReader;
import app.data.UserPrefs;

import java.io.IOException;

/**
 * AsyncTask to download MainData and perform post download actions
 */
public class DataDownloadTask extends
   AsyncTask {

  public DataDownloadTask() {
  }

  /**
   * Saves the apps XML and downloads the main data file.
   *
   * @return the context passed in
   */
  @Override
  public Object doInBackground(Object[] params) {
    // Caller must pass a Context as the first parameter; it is returned so onPostExecute can use
    // it.
    Context c = (Context) params[0];

    try {
      AppUtils.saveAppsXml(ApiUrlBuilder.getAppConfigUrl(c), c);
      // An IOException from either call is only logged, and the location update still runs
      // afterwards.
      AppUtils.downloadToFile("MainData.json", ApiUrlBuilder.getAppUrl(c), c);
      UserPrefs.saveString(c, "lastCheckForUpdate2", MainDataReader.getMainDataString(c, "LastModified"));
    } catch (IOException e) {
      e.printStackTrace();
    }

    return c;
  }

  /**
   * Starts the location update.
   */
  @Override
  public void onPostExecute(Object result) {
    LocationUpdateTask task = new LocationUpdateTask();
    // Chains the location update after every download, whether or not it succeeded.
    task.execute(new Context[]{(Context)result});
  }
}
