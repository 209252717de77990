/*
 * Task that fetches the push-message XML into the local file named by
 * PushMessageStore.LOCAL_XML_NAME. onPreExecute builds the request URL into the owning store's url
 * field. It must therefore run before doInBackground, which reads that field. With no network the
 * download is skipped.
 */
package app.ui.handlers;

import android.os.AsyncTask;

import com.ralvolor.dealerapp.R;

import java.io.IOException;
import java.net.MalformedURLException;

import app.analytics.AppUtils;
import app.data.UserPrefs;

/**
 * Downloads the XML containing the push messages from the server.
 */
public class PushXmlDownloadTask extends AsyncTask<Void, Void, Void> {

    public final PushMessageStore owner;

    public PushXmlDownloadTask(PushMessageStore owner)
    {
        this.owner = owner;
    }


    @Override
    public Void doInBackground(Void... params0) {
        Thread.currentThread().setName("PushXMLDownload DownloadXMLAsync(AsyncTask)");
        if(!AppUtils.isNetworkConnected(owner.context))
        {
            return null;
        }
        try {
            // Download failures are only printed, and the task still returns null.
            AppUtils.downloadToFile(PushMessageStore.LOCAL_XML_NAME, owner.url, owner.context);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void param) {
        super.onPostExecute(param);
    }

    @Override
    public void onPreExecute() {
        // The URL is the base, then api_push, then api_key, &bundle_id and a fixed &version=2.1;
        // api_push is appended directly before "api_key=", so it must supply any separator the
        // query needs.
        owner.url = this.owner.context.getString(R.string.appcenter) + this.owner.context.getString(R.string.api_push) + "api_key=" + this.owner.context.getString(R.string.api_key) +
                "&bundle_id=" + this.owner.context.getString(R.string.bundle_id) +
                "&version=2.1";

        // The customer id is appended only when one is stored, with "none" as the fallback that
        // means no id.
        if(!UserPrefs.getCustomerIdOr(owner.context, "none").equalsIgnoreCase("none")){
            owner.url = owner.url + "&customer_id="+UserPrefs.getCustomerId(owner.context);
        }

        super.onPreExecute();
    }
}
