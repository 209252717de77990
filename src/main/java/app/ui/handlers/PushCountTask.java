/*
 * Downloads per-location push message counts into the app file pushMessageCount.json on a
 * background thread, but only when the network is connected. The context is held through a weak
 * reference so a pending task does not keep it alive. Download failures are only logged, and
 * onPostExecute adds nothing to the default behaviour.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;

import app.analytics.AppUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

public class PushCountTask extends AsyncTask<Void, Void, Void> {
    public WeakReference<Context> contextRef;

    @Override
    public Void doInBackground(Void... voids) {
        // Can be null once the context has been garbage collected.
        Context context = (Context) this.contextRef.get();
        Thread.currentThread().setName("PushXMLDownload DownloadPushXmlCountAsync(AsyncTask)");
        if (AppUtils.isNetworkConnected(context)) {
            try {
                // MalformedURLException is a subclass of IOException, so its catch block has to
                // come first.
                AppUtils.downloadToFile("pushMessageCount.json", app.animation.ApiUrlBuilder.getMessageCountPerLocationUrl(context), context);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    public PushCountTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }
}
