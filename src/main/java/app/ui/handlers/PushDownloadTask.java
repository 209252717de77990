/*
 * Runs as a single AsyncTask round: onPreExecute switches the post board fragment to its loading
 * layout and creates the message store and the refresh task. doInBackground downloads push message
 * XML only when a connection is found, and onPostExecute starts the refresh task either way.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.analytics.AppUtils;

// Downloads push messages when available, then refreshes the message list
public class PushDownloadTask extends AsyncTask<Void, Void, Void> {

    public boolean downloadAvailable;
    public PushMessageStore pushLoader;
    public UserMessagesLoadTask refreshTask;
    public final PostBoardFragment fragment;
    public Context context;

    public PushDownloadTask(PostBoardFragment fragment, PostBoardCallback UNUSED) {
        this.fragment = fragment;
        this.context = fragment.context;
    }

    @Override
    public Void doInBackground(Void... params) {
        Thread.currentThread().setName("PushMessageFragment - initiatePushMessageDownload (AsyncTask)");
        // When offline, the download is skipped, but onPostExecute still starts the refresh.
        downloadAvailable = AppUtils.hasInternetConnection(context, false);
        if (downloadAvailable) {
            pushLoader.downloadPushMessageXml();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        refreshTask.execute(new Void[0]);
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.listView.setVisibility(View.GONE);
        fragment.personalListView.setVisibility(View.GONE);
        fragment.tabsHeader.setVisibility(View.GONE);
        fragment.emptyLayout.setVisibility(View.GONE);
        // This is created on the UI thread before doInBackground runs, because doInBackground
        // calls pushLoader and would hit null without this step.
        pushLoader = new PushMessageStore(context);
        // A new UserMessagesLoadTask is created for each run, since an AsyncTask instance can be
        // executed only once.
        refreshTask = new UserMessagesLoadTask(fragment, null);
        super.onPreExecute();
    }
}
